package net.melsavo.company.gift;

import java.io.Serializable;

/** WeChat prepay fields of an order, as the server makes them. */
public class PayInfo implements Serializable {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
