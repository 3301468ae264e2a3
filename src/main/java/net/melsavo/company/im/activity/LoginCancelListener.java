package net.melsavo.company.im.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    private final RegisterActivityIM a;

    LoginCancelListener(RegisterActivityIM a) {
        this.a = a;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        a.imLoginInProgress = false;
    }
}
