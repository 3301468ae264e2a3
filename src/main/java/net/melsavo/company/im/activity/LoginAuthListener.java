package net.melsavo.company.im.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import net.melsavo.company.R;

class LoginAuthListener implements SocializeListeners.UMAuthListener {
    private final CompanyLoginActivity a;

    LoginAuthListener(CompanyLoginActivity a) {
        this.a = a;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        a.shareMedia = platform;
        a.socialService.getPlatformInfo(a, platform, a.dataListener);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        Toast.makeText(a, R.string.login_auth_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(a, R.string.login_auth_cancelled, Toast.LENGTH_SHORT).show();
    }
}
