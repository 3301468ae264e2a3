/*
 * On the dialog's negative button, the join screen ends with RESULT_OK, so the screen that started
 * it receives a success result.
 */
package net.melsavo.company.member.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

class ErrorCancelListener extends DialogUtils.ConfirmListener {

    private final JoinDepartmentActivity activity;

    ErrorCancelListener(JoinDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(Dialog dialog, View target) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
