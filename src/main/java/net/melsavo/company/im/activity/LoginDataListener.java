/*
 * Receives a social platform's user info after authorization. A failed or empty reply shows a
 * toast, and any other reply is passed to the fill method matching activity.shareMedia.
 */
package net.melsavo.company.im.activity;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

import net.melsavo.company.R;

class LoginDataListener implements SocializeListeners.UMDataListener {
    private final CompanyLoginActivity activity;

    LoginDataListener(CompanyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Both tests must pass: a status of 200 with a null map still counts as failure.
        if (status != 200 || info == null) {
            Toast.makeText(activity, R.string.login_auth_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every platform other than SINA and WEIXIN falls to the QQ fill method.
        switch (activity.shareMedia) {
            case SINA:
                activity.fillSinaLoginInfo(info);
                break;
            case WEIXIN:
                activity.fillWeixinLoginInfo(info);
                break;
            default:
                activity.fillQqLoginInfo(info);
                break;
        }
    }
}
