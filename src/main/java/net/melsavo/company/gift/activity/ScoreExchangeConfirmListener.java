/*
 * Confirm-dialog handler for a score exchange: a positive answer starts the order activity's
 * submit task.
 */
package net.melsavo.company.gift.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

public class ScoreExchangeConfirmListener extends DialogUtils.ConfirmListener {

    private final OrderActivity activity;

    public ScoreExchangeConfirmListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        // Runs the activity's shared submit callback, so the submit path is the same one the
        // activity uses.
        activity.executeTask(activity.submitCallback);
    }
}
