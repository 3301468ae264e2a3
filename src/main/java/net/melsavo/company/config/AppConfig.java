package net.melsavo.company.config;

/**
 * Static configuration. The keys are placeholders; baseUrl points the app at its backend
 * (the backend replacement in stubs/server on this machine).
 */
public class AppConfig {

    public static String baseUrl = "http://127.0.0.1:8080";

    /** Bugly app id. */
    public static String appId = "";
    /** Umeng app key. */
    public static String appSecret = "";
    public static String wechatAppId = "";
    public static String wechatAppSecret = "";
    public static String xiaomiAppId = "";
    public static String xiaomiAppKey = "";
    public static int huaweiPushBusId = -1;
    public static int xiaomiPushBusId = -1;
    public static int imSdkAppId = 0;
}
