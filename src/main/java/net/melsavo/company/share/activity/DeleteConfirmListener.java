/*
 * Confirm handler; the positive choice runs the activity's deleteTask.
 */
package net.melsavo.company.share.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

class DeleteConfirmListener extends DialogUtils.ConfirmListener {

    private final TimelineCommentListActivity activity;

    DeleteConfirmListener(TimelineCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        activity.executeTask(activity.deleteTask);
    }
}
