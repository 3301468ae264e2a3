/*
 * Gathers the app keys for social sign-in, with the WeChat values copied from AppConfig when the
 * class initializes.
 */
package net.melsavo.company.bases;

import net.melsavo.company.config.AppConfig;

public final class AppKeys {

    public static final String WEIXIN_APP_ID = AppConfig.wechatAppId;
    public static final String WEIXIN_APP_SECRET = AppConfig.wechatAppSecret;
    public static final String QQ_APP_ID = "";
    public static final String QQ_APP_KEY = "";

    private AppKeys() {
    }
}
