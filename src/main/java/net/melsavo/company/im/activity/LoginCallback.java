package net.melsavo.company.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

class LoginCallback extends DialogUtils.ConfirmListener {
    private final RegisterActivityIM a;

    LoginCallback(RegisterActivityIM a) {
        this.a = a;
    }

    @Override
    public void onPositive(Dialog dialog, View view) {
        a.executeTask(a.loginTaskCallback);
    }

    @Override
    public void onNegative(Dialog dialog, View view) {
        a.setResult(Activity.RESULT_OK);
        a.finish();
    }
}
