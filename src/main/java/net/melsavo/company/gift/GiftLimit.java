package net.melsavo.company.gift;

import java.io.Serializable;

/** How many of a gift one member may take; 0 means no limit. */
public class GiftLimit implements Serializable {

    private int buyLimit;

    public int getBuyLimit() {
        return buyLimit;
    }
}
