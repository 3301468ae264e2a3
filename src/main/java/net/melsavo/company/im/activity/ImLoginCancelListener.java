package net.melsavo.company.im.activity;

import android.content.DialogInterface;

class ImLoginCancelListener implements DialogInterface.OnCancelListener {
    private final CompanyLoginActivity a;

    ImLoginCancelListener(CompanyLoginActivity a) {
        this.a = a;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        a.imLoggingIn = false;
    }
}
