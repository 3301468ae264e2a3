/*
 * Carries a gift's purchase limit as a single int, which is 0 when absent.
 */
package net.melsavo.company.gift;

import java.io.Serializable;

public class GiftLimit implements Serializable {

    private int buyLimit;

    public int getBuyLimit() {
        return buyLimit;
    }
}
