/*
 * Confirmation dialog handler: pressing the positive button starts the activity's cancelJoinTask.
 * The dialog itself is not touched here.
 */
package net.melsavo.company.member.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

class CancelJoinDialogListener extends DialogUtils.ConfirmListener {

    private final JoinDepartmentActivity activity;

    CancelJoinDialogListener(JoinDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        activity.executeTask(activity.cancelJoinTask);
    }
}
