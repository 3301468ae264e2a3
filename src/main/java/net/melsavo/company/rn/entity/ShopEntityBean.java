/*
 * Holder for a shop's id, name and address.
 */
package net.melsavo.company.rn.entity;

public class ShopEntityBean {
    public String id;
    public String address;
    public String shopName;
}
