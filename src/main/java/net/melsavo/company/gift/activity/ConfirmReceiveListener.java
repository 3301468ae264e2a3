/*
 * Runs the confirm receipt task once the user accepts the dialog.
 */
package net.melsavo.company.gift.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

public class ConfirmReceiveListener extends DialogUtils.ConfirmListener {

    private final OrderDetailActivity activity;

    public ConfirmReceiveListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        // Uses the detail screen's confirmReceiveCallback, which must exist before the dialog
        // shows.
        activity.executeTask(activity.confirmReceiveCallback);
    }
}
