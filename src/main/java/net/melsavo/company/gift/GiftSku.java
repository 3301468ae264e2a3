package net.melsavo.company.gift;

import java.io.Serializable;

/** One variant of a gift, with its own price (cents), points and stock. */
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

    /** Same as getPoints. */
    public int getScore() {
        return points;
    }

    public int getStock() {
        return stock;
    }
}
