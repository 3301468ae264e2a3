package net.melsavo.company.bases;

import android.widget.CompoundButton;

/**
 * The viewer's select box: adds or removes the current photo from the selection.
 */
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
