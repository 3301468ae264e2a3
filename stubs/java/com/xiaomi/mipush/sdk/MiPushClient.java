// Stand-in for the Xiaomi push client: records the registration; no push service, no token.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String appId;
    private static String appKey;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }
}
