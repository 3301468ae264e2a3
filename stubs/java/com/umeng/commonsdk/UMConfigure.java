// Stand-in for the Umeng common SDK configuration: records the settings, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean initialized;
    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName, int type, String secret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
        initialized = true;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static int getDeviceType() {
        return deviceType;
    }

    public static String getPushSecret() {
        return pushSecret;
    }
}
