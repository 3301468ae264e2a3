// Stand-in for Umeng social 4.x SSO handler: keeps its keys and the last authorize result.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final int requestCode;
    private final String appId;
    private final String appKey;
    private int lastResultCode;
    private Intent lastData;

    protected UMSsoHandler(int requestCode, String appId, String appKey) {
        this.requestCode = requestCode;
        this.appId = appId;
        this.appKey = appKey;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        lastResultCode = resultCode;
        lastData = data;
    }

    public int getLastResultCode() {
        return lastResultCode;
    }

    public Intent getLastData() {
        return lastData;
    }
}
