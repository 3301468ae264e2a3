/*
 * Holds one gift variant: id, description, price, points and stock.
 */
package net.melsavo.company.gift;

import java.io.Serializable;

public class GiftSku implements Serializable {

    private String id;
    private String description;
    private int price;
    private int points;
    private int stock;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Alias of getPoints; both return the points field.
     */
    public int getScore() {
        return points;
    }

    public int getStock() {
        return stock;
    }
}
