/*
 * Forwards a click on the send control to the detail activity's submit method and passes the
 * clicked view along.
 */
package net.melsavo.company.share.activity;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    private final TimelineDetailActivity activity;

    SendClickListener(TimelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit(v);
    }
}
