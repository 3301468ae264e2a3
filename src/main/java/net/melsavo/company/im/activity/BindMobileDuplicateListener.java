/*
 * Listener for a confirm dialog in BindMobileActivity. The positive button runs the activity's
 * loadStaffTask. The negative button does nothing, leaving the user on the binding screen.
 */
package net.melsavo.company.im.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

class BindMobileDuplicateListener extends DialogUtils.ConfirmListener {

    private final BindMobileActivity activity;

    BindMobileDuplicateListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View view) {
        activity.executeTask(activity.loadStaffTask);
    }

    @Override
    public void onNegative(Dialog dialog, View view) {
    }
}
