/*
 * On the dialog's positive button, the barcode capture screen is started again, and its result
 * comes back to the join screen under the activity's requestCode.
 */
package net.melsavo.company.member.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.CaptureActivity;

import net.melsavo.company.util.DialogUtils;

class ErrorRetryListener extends DialogUtils.ConfirmListener {

    private final JoinDepartmentActivity activity;

    ErrorRetryListener(JoinDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), activity.requestCode);
    }
}
