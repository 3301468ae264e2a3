// Stand-in for the Tencent IM SDK (TIM): a vendor push token with its certificate (business) id.
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    private final long busId;
    private final String token;

    public TIMOfflinePushToken(long busId, String token) {
        this.busId = busId;
        this.token = token;
    }

    public long getBusId() {
        return busId;
    }

    public String getToken() {
        return token;
    }
}
