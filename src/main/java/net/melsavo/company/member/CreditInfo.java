package net.melsavo.company.member;

import java.io.Serializable;

/**
 * A member's credit standing. In a rank board the member's credit is the value the board ranks
 * by and rank is the place in that board; weekRank is the place in the week board.
 */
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
