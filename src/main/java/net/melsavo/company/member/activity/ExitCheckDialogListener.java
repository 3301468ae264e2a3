/*
 * Runs the activity's prepared exitTask when the user accepts the confirmation dialog.
 */
package net.melsavo.company.member.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

class ExitCheckDialogListener extends DialogUtils.ConfirmListener {

    private final JoinDepartmentActivity activity;

    ExitCheckDialogListener(JoinDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        activity.executeTask(activity.exitTask);
    }
}
