/*
 * Listener for the confirm dialog that ends mobile binding. Either button finishes
 * BindMobileActivity with RESULT_OK and the activity's staff in STAFF_EXTRA.
 */
package net.melsavo.company.im.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

class BindMobileDialogListener extends DialogUtils.ConfirmListener {

    private final BindMobileActivity activity;

    BindMobileDialogListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View view) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(BindMobileActivity.STAFF_EXTRA, activity.staff));
        activity.finish();
    }

    @Override
    public void onNegative(Dialog dialog, View view) {
        // Negative does the same as positive, so the bound staff is returned whichever button is
        // pressed.
        onPositive(dialog, view);
    }
}
