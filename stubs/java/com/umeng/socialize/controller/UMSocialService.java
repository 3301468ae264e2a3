// Stand-in for Umeng social 4.x sign-in service. No platform app or account exists here, so
// every sign-in is cancelled and no platform is ever authorized.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

public class UMSocialService {
    public static final int STATUS_NOT_AUTHORIZED = 401;

    UMSocialService(String descriptor) {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMDataListener listener) {
        listener.onStart();
        listener.onComplete(STATUS_NOT_AUTHORIZED, null);
    }
}
