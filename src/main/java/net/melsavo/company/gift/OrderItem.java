/*
 * Holds one order line: the gift, its SKU and the quantity ordered.
 */
package net.melsavo.company.gift;

import java.io.Serializable;

public class OrderItem implements Serializable {

    private Gift gift;
    private GiftSku sku;
    private int quantity;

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
