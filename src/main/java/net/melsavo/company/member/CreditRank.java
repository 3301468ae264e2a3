/*
 * Credit ranking made of the current member's own entry and the ranked list of entries.
 */
package net.melsavo.company.member;

import java.util.ArrayList;
import java.util.List;

public class CreditRank {

    private CreditInfo myCredit;
    private List<CreditInfo> items;

    public CreditInfo getMyCredit() {
        return myCredit;
    }

    public List<CreditInfo> getItems() {
        // Creates and stores an empty list on first access, so callers never get null and
        // additions persist.
        if (items == null) {
            items = new ArrayList<CreditInfo>();
        }
        return items;
    }
}
