/*
 * A tap on the photo area opens the activity's photo picker.
 */
package net.melsavo.company.member.activity;

import android.view.View;

class PhotoLayoutClickListener implements View.OnClickListener {

    private final MyCreditActivity activity;

    PhotoLayoutClickListener(MyCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoPicker();
    }
}
