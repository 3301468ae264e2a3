/*
 * Data holder for a single interaction that nests the order, gift, shop, member and raise-result
 * holders from this package as plain references.
 */
package net.melsavo.company.rn.entity;

public class InteractionBean {
    public String id;
    public int type;
    public int mediaType;
    public String url;
    public int duration;
    public String content;
    public long createTime;
    public long endTime;
    public boolean isPay;
    public boolean isIllegal;
    public String orderId;
    /**
     * Each nested holder field starts null, and nothing here creates one.
     */
    public PosOrderBean posOrder;
    public int raiseNum;
    public int occupyNum;
    public boolean lucky;
    public boolean scrape;
    public boolean receiveOver;
    public boolean receiveVoucher;
    public boolean isHideGift;
    public boolean sightGift;
    public boolean isSelf;
    public GiftSkuShopBean giftSkuShop;
    public ShopEntityBean shopEntity;
    public MemberBean member;
    public GiftInteractBean giftInteract;
    public GiftInteractRaiseResultBean giftInteractRaiseResult;
}
