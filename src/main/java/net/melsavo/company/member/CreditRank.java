package net.melsavo.company.member;

import java.util.ArrayList;
import java.util.List;

/** One rank board: its entries highest first, and the current member's entry. */
public class CreditRank {

    private CreditInfo myCredit;
    private List<CreditInfo> items;

    public CreditInfo getMyCredit() {
        return myCredit;
    }

    public List<CreditInfo> getItems() {
        if (items == null) {
            items = new ArrayList<CreditInfo>();
        }
        return items;
    }
}
