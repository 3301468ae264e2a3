package net.melsavo.company.bases;

import com.easemob.EMCallBack;

class ImLoginCallback implements EMCallBack {
    private final SplashActivity a;
    private final String account;
    private final String digest;

    ImLoginCallback(SplashActivity a, String account, String digest) {
        this.a = a;
        this.account = account;
        this.digest = digest;
    }

    @Override
    public void onSuccess() {
        CompanyPlusApplication.getInstance().setUsername(account);
        CompanyPlusApplication.getInstance().setPassword(digest);
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                a.setTaskListener(a.imLoginListener);
                a.startTask();
            }
        });
    }

    @Override
    public void onError(int code, String message) {
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                a.goToLogin();
            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
