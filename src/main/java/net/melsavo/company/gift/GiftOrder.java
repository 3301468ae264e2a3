/*
 * Holds one gift order as returned by the server: the gift and its items, the consignee, totals,
 * delivery details, status and the flags telling which actions are allowed. Several getters are
 * aliases that return the same field under another name. Only the gift and consignee can be
 * replaced after loading.
 */
package net.melsavo.company.gift;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftOrder implements Serializable {

    private String id;
    private String orderNo;
    private Gift gift;
    private List<OrderItem> items;
    private ReceiverAddress consignee;
    private int totalQuantity;
    private int postage;
    private int totalMoney;
    private int totalScore;
    private int payPrice;
    private String message;
    private String createTime;
    private String expressCompany;
    private String expressNo;
    private String receiveRemark;
    /**
     * The numeric status comes with its own ready-made statusText, so the screen need not map
     * codes to text.
     */
    private int status;
    private String statusText;
    /**
     * These four flags come from the server and decide which order actions are shown; nothing here
     * derives them from status.
     */
    private boolean cancelable;
    private boolean payable;
    private boolean deletable;
    private boolean confirmable;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public List<OrderItem> getItems() {
        // A null list yields a new empty list each call and is not stored.
        return items != null ? items : new ArrayList<OrderItem>();
    }

    public ReceiverAddress getConsignee() {
        return consignee;
    }

    /**
     * Alias of getConsignee; both read the same field, so setConsignee changes both.
     */
    public ReceiverAddress getAddress() {
        return consignee;
    }

    public void setConsignee(ReceiverAddress consignee) {
        this.consignee = consignee;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public int getPostage() {
        return postage;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    /**
     * Alias of getTotalMoney, returning totalMoney.
     */
    public int getTotalPrice() {
        return totalMoney;
    }

    public int getTotalScore() {
        return totalScore;
    }

    /**
     * Returns totalScore, the same value as getTotalScore.
     */
    public int getPoints() {
        return totalScore;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public String getMessage() {
        return message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getReceiveRemark() {
        return receiveRemark;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isPayable() {
        return payable;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public boolean isConfirmable() {
        return confirmable;
    }
}
