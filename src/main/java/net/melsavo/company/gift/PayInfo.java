/*
 * Holds payment parameters as public fields, read and written directly without accessors.
 */
package net.melsavo.company.gift;

import java.io.Serializable;

public class PayInfo implements Serializable {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
