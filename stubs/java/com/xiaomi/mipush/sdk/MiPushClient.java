// Stand-in for the Xiaomi push client: takes the registration; no push service, no token.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private MiPushClient() {
    }

    public static void registerPush(Context context, String id, String key) {
    }
}
