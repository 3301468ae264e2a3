/*
 * One credit history entry: id, title, signed credit amount and creation time.
 * CreditHistoryAdapter prefixes positive amounts with a plus.
 */
package net.melsavo.company.member;

public class CreditRecord {

    private String id;
    private String title;
    private int credit;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCredit() {
        return credit;
    }

    public String getCreateTime() {
        return createTime;
    }
}
