/*
 * Clears the register activity's imLoginInProgress flag when the dialog this listener is set on is
 * cancelled.
 */
package net.melsavo.company.im.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    private final RegisterActivityIM activity;

    LoginCancelListener(RegisterActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.imLoginInProgress = false;
    }
}
