/*
 * Runs the order delete task once the user accepts the dialog.
 */
package net.melsavo.company.gift.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

public class DeleteOrderListener extends DialogUtils.ConfirmListener {

    private final OrderDetailActivity activity;

    public DeleteOrderListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        // Uses the detail screen's deleteCallback, which must exist before the dialog shows.
        activity.executeTask(activity.deleteCallback);
    }
}
