// Stand-in for the Tencent IM SDK (TIM): a vendor push token with its certificate (business) id.
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    public TIMOfflinePushToken(long busId, String token) {
    }
}
