/*
 * Keeps the selection in step with the check box: checking it adds the photo the activity is
 * showing, and unchecking removes it.
 */
package net.melsavo.company.bases;

import android.widget.CompoundButton;

class PhotoCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final LargePhotoActivity activity;

    PhotoCheckListener(LargePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            activity.addCurrentPhoto();
        } else {
            activity.removeCurrentPhoto();
        }
    }
}
