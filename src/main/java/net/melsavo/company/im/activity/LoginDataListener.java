package net.melsavo.company.im.activity;

import android.widget.Toast;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

import net.melsavo.company.R;

class LoginDataListener implements SocializeListeners.UMDataListener {
    private final CompanyLoginActivity a;

    LoginDataListener(CompanyLoginActivity a) {
        this.a = a;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status != 200 || info == null) {
            Toast.makeText(a, R.string.login_auth_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (a.shareMedia) {
            case SINA:
                a.fillSinaLoginInfo(info);
                break;
            case WEIXIN:
                a.fillWeixinLoginInfo(info);
                break;
            default:
                a.fillQqLoginInfo(info);
                break;
        }
    }
}
