/*
 * Posted runnable that focuses the comment field and then opens the soft keyboard for it.
 */
package net.melsavo.company.share.activity;

class CommentKeyboardRunnable implements Runnable {

    private final TimelineCommentListActivity activity;

    CommentKeyboardRunnable(TimelineCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus first: showSoftInput only acts on a view that has input focus.
        activity.commentField.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.commentField, 0);
    }
}
