// Stand-in for Umeng social 4.x WeChat handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 5652;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(REQUEST_CODE, appId, appSecret);
    }
}
