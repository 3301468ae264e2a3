/*
 * Focuses the publish activity's content field and asks the input method service to show the soft
 * keyboard for it.
 */
package net.melsavo.company.share.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class PublishKeyboardRunnable implements Runnable {

    private final PublishTimelineActivity activity;

    PublishKeyboardRunnable(PublishTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus is requested first because showSoftInput acts on the field only when it is the
        // focused view.
        activity.contentField.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.contentField, 0);
    }
}
