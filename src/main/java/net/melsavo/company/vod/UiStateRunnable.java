/*
 * Applies one room state to the activity's views, so it must run on the main thread. Each instance
 * carries one of three state codes. Running it hides the loading bar, then for JOINED hides the
 * state label and marks video as on, and otherwise shows the label with a left or error message.
 */
package net.melsavo.company.vod;

import android.view.View;

import net.melsavo.company.R;

class UiStateRunnable implements Runnable {

    static final int JOINED = 1;
    static final int LEFT = 2;
    static final int ERROR = 3;

    private final VodDetialActivity activity;
    private final int state;

    UiStateRunnable(VodDetialActivity activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void run() {
        activity.loadingBar.setVisibility(View.GONE);
        if (state == JOINED) {
            activity.stateLabel.setVisibility(View.GONE);
            activity.videoOn = true;
        } else {
            activity.stateLabel.setVisibility(View.VISIBLE);
            // Any state other than LEFT, including an unknown code, shows the error text.
            activity.stateLabel.setText(state == LEFT ? R.string.vod_state_left : R.string.vod_state_error);
        }
    }
}
