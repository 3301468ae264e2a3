/*
 * Plain holder of gift interaction text with a voucher flag.
 */
package net.melsavo.company.rn.entity;

public class GiftInteractBean {
    public String id;
    public String title;
    public String description;
    public boolean sendVoucher;
}
