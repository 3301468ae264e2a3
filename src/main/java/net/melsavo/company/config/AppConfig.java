/*
 * Mutable static settings for the server base URL and for third-party app ids, keys and push ids,
 * all of which can be reassigned at runtime.
 */
package net.melsavo.company.config;

public class AppConfig {

    public static String baseUrl = "http://127.0.0.1:8080";

    public static String appId = "";
    public static String appSecret = "";
    public static String wechatAppId = "";
    public static String wechatAppSecret = "";
    public static String xiaomiAppId = "";
    public static String xiaomiAppKey = "";
    public static int huaweiPushBusId = -1;
    public static int xiaomiPushBusId = -1;
    public static int imSdkAppId = 0;
}
