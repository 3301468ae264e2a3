/*
 * Data holder for one gift item line; its prices are kept as strings.
 */
package net.melsavo.company.rn.entity;

public class GiftSkuShopBean {
    public String id;
    public String image;
    public String nickname;
    public int status;
    public int num;
    public String price;
    public String sumPrice;
}
