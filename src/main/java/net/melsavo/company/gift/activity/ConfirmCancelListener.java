/*
 * Runs the order cancel task once the user confirms in the dialog.
 */
package net.melsavo.company.gift.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

public class ConfirmCancelListener extends DialogUtils.ConfirmListener {

    private final OrderCancelActivity activity;

    public ConfirmCancelListener(OrderCancelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        // Uses the activity's own cancel callback, so that field must be set before the dialog
        // shows.
        activity.executeTask(activity.cancelCallback);
    }
}
