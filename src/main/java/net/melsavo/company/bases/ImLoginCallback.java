/*
 * Chat login callback used during the splash screen. On success it stores the account and digest
 * in the application, then switches the activity's task to the contact-sync listener and starts
 * it; on error it sends the user to login.
 */
package net.melsavo.company.bases;

import com.easemob.EMCallBack;

class ImLoginCallback implements EMCallBack {
    private final SplashActivity activity;
    private final String account;
    private final String digest;

    ImLoginCallback(SplashActivity activity, String account, String digest) {
        this.activity = activity;
        this.account = account;
        this.digest = digest;
    }

    @Override
    public void onSuccess() {
        CompanyPlusApplication.getInstance().setUsername(account);
        CompanyPlusApplication.getInstance().setPassword(digest);
        // Activity work is posted to the UI thread instead of running on the callback's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setTaskListener(activity.imLoginListener);
                activity.startTask();
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.goToLogin();
            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
