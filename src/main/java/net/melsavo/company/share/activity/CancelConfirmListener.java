/*
 * Confirm handler for leaving the publish screen; the positive button finishes
 * PublishTimelineActivity.
 */
package net.melsavo.company.share.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

class CancelConfirmListener extends DialogUtils.ConfirmListener {

    private final PublishTimelineActivity activity;

    CancelConfirmListener(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        // Only the positive choice is overridden; the negative one keeps the behaviour of
        // DialogUtils.ConfirmListener.
        activity.finish();
    }
}
