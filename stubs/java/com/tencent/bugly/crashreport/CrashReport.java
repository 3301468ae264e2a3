// Stand-in for the Bugly crash-report SDK: records the init, reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static Context context;
    private static String appId;

    private CrashReport() {
    }

    public static void initCrashReport(Context ctx, String id, boolean isDebug) {
        context = ctx.getApplicationContext();
        appId = id;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static String getAppId() {
        return appId;
    }
}
