/*
 * Handles social platform authorization for the login screen. On completion it records the
 * platform and requests that platform's user info, which is delivered to activity.dataListener. An
 * error or a cancel only shows a toast, and no info request follows.
 */
package net.melsavo.company.im.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import net.melsavo.company.R;

class LoginAuthListener implements SocializeListeners.UMAuthListener {
    private final CompanyLoginActivity activity;

    LoginAuthListener(CompanyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // Set before the info request because LoginDataListener picks its fill method from
        // activity.shareMedia when the info arrives.
        activity.shareMedia = platform;
        activity.socialService.getPlatformInfo(activity, platform, activity.dataListener);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        Toast.makeText(activity, R.string.login_auth_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity, R.string.login_auth_cancelled, Toast.LENGTH_SHORT).show();
    }
}
