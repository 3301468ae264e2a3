/*
 * Public-field holder for a raise result: counts, prices, remaining time and flags, with no logic.
 */
package net.melsavo.company.rn.entity;

public class GiftInteractRaiseResultBean {
    public int payNum;
    public String payPercent;
    public double singlePrice;
    public boolean isPayed;
    public double surplusPrice;
    public int occupyNum;
    public int payTotal;
    public int remainTime;
    public String askNickname;
    public boolean isSelf;
    public boolean isSend;

}
