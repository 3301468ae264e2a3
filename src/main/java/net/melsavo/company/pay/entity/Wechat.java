/*
 * Holds WeChat pay order fields that Gson fills from JSON before payment.
 */
package net.melsavo.company.pay.entity;

/**
 * 微信支付实体类
 */
public class Wechat {

  public String appId;
  public String mchId;
  public String nonceStr;
  public String packageStr;
  public String prepayId;
  public String sign;
  public String timestamp;

}
