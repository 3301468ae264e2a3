/*
 * Serializable credit entry pairing a member with an overall rank and a weekly rank, both ints
 * defaulting to 0.
 */
package net.melsavo.company.member;

import java.io.Serializable;

public class CreditInfo implements Serializable {

    private MemberInfo member;
    private int rank;
    private int weekRank;

    public MemberInfo getMember() {
        return member;
    }

    public int getRank() {
        return rank;
    }

    public int getWeekRank() {
        return weekRank;
    }
}
