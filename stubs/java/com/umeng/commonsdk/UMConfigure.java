// Stand-in for the Umeng common SDK configuration: records the init, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialized;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String key, String channelName, int type, String secret) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
