/*
 * Order summary holder with a string amount and an int count.
 */
package net.melsavo.company.rn.entity;

public class PosOrderBean {
    public String id;
    public String orderNumber;
    public String payTotal;
    public int numTotal;
}
