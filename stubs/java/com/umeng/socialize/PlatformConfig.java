// Stand-in for Umeng share platform configuration: takes the WeChat keys, keeps nothing.
package com.umeng.socialize;

public class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
