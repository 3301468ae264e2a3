// Stand-in for Umeng social 4.x QQ SSO handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 5651;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(REQUEST_CODE, appId, appKey);
    }
}
