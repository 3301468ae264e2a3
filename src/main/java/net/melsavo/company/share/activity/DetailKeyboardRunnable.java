/*
 * Posted runnable that focuses the detail screen's comment field and then opens the keyboard for
 * it.
 */
package net.melsavo.company.share.activity;

class DetailKeyboardRunnable implements Runnable {

    private final TimelineDetailActivity activity;

    DetailKeyboardRunnable(TimelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.commentField.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.commentField, 0);
    }
}
