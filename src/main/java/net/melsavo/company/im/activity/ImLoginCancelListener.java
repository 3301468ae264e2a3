/*
 * Clears the login activity's imLoggingIn flag when the dialog this listener is set on is
 * cancelled, for example with the back key.
 */
package net.melsavo.company.im.activity;

import android.content.DialogInterface;

class ImLoginCancelListener implements DialogInterface.OnCancelListener {
    private final CompanyLoginActivity activity;

    ImLoginCancelListener(CompanyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.imLoggingIn = false;
    }
}
