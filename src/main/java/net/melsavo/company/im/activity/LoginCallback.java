/*
 * Handles the confirm dialog on the register screen. The positive button runs loginTaskCallback,
 * and the negative button returns RESULT_OK and closes the screen.
 */
package net.melsavo.company.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

class LoginCallback extends DialogUtils.ConfirmListener {
    private final RegisterActivityIM activity;

    LoginCallback(RegisterActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View view) {
        activity.executeTask(activity.loginTaskCallback);
    }

    @Override
    public void onNegative(Dialog dialog, View view) {
        // Declining still reports RESULT_OK to the caller before finishing.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
