/*
 * Holds one cart line: its id, the gift, the chosen SKU and the quantity.
 */
package net.melsavo.company.gift;

import java.io.Serializable;

public class CartItem implements Serializable {

    private String id;
    private Gift gift;
    private GiftSku sku;
    private int quantity;

    public String getId() {
        return id;
    }

    public Gift getGift() {
        return gift;
    }

    public GiftSku getSku() {
        return sku;
    }

    public int getQuantity() {
        return quantity;
    }
}
