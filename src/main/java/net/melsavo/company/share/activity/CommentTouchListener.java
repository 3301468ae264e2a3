/*
 * Touch listener that hides the soft keyboard for the comment field.
 */
package net.melsavo.company.share.activity;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener implements View.OnTouchListener {

    private final TimelineCommentListActivity activity;

    CommentTouchListener(TimelineCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.commentField.getWindowToken(), 0);
        // Returning false leaves the event unconsumed, so the touched view still handles it, for
        // example to scroll.
        return false;
    }
}
