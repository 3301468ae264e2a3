/*
 * Holds one gift as read from the server: naming and images, stock and price figures, its SKUs,
 * its purchase limit and its payment and receipt flags. Only getters are exposed, so values come
 * from deserialization. Getters for list and limit fields never return null.
 */
package net.melsavo.company.gift;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Gift implements Serializable {

    private String id;
    private String name;
    private String coverUrl;
    private List<String> imageUrls;
    private String detailUrl;
    private GiftLimit limit;
    private boolean freePostage;
    private int stock;
    private boolean showStock;
    private int referencePrice;
    private int price;
    private int points;
    private String remark;
    private List<GiftSku> skus;
    /**
     * Kept as the raw string from the server and not parsed here.
     */
    private String payDeadline;
    private boolean payable;
    private boolean expired;
    private boolean received;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Returns the cover URL, the same value as getCoverUrl.
     */
    public String getImageUrl() {
        return coverUrl;
    }

    public List<String> getImageUrls() {
        // A null list yields a fresh empty list each call, so items added to it are lost.
        return imageUrls != null ? imageUrls : new ArrayList<String>();
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public GiftLimit getLimit() {
        // A missing limit yields a new GiftLimit whose buyLimit is 0, since an int field defaults
        // to zero.
        return limit != null ? limit : new GiftLimit();
    }

    public boolean isFreePostage() {
        return freePostage;
    }

    public int getStock() {
        return stock;
    }

    public boolean isShowStock() {
        return showStock;
    }

    public int getReferencePrice() {
        return referencePrice;
    }

    public int getPrice() {
        return price;
    }

    public int getPoints() {
        return points;
    }

    public String getRemark() {
        return remark;
    }

    public List<GiftSku> getSkus() {
        // Same null handling as getImageUrls: the empty list is new each call and not stored.
        return skus != null ? skus : new ArrayList<GiftSku>();
    }

    public String getPayDeadline() {
        return payDeadline;
    }

    public boolean isPayable() {
        return payable;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isReceived() {
        return received;
    }
}
