/*
 * Closes the given progress dialog when the call it is passed to ends, whether it succeeds or
 * fails. Progress reports are ignored.
 */
package net.melsavo.company.im.activity;

import android.app.ProgressDialog;

import com.easemob.EMCallBack;

class LoginLogoutCallback implements EMCallBack {
    private final CompanyLoginActivity activity;
    private final ProgressDialog progress;

    LoginLogoutCallback(CompanyLoginActivity activity, ProgressDialog progress) {
        this.activity = activity;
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

    /**
     * The dismissal is posted to the UI thread, so the callback works from whichever thread
     * invokes it.
     */
    private void dismiss() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
            }
        });
    }
}
