package net.melsavo.company.im.activity;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

class LoginLogoutCallback implements EMCallBack {
    private final CompanyLoginActivity a;
    private final ProgressDialog progress;

    LoginLogoutCallback(CompanyLoginActivity a, ProgressDialog progress) {
        this.a = a;
        this.progress = progress;
    }

    @Override
    public void onSuccess() {
        dismiss();
    }

    @Override
    public void onError(int code, String message) {
        dismiss();
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    private void dismiss() {
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
            }
        });
    }
}
