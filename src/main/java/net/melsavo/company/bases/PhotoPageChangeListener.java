/*
 * On each page change, records the new position and clears the cached bitmap until that page
 * reports one. For local photos it also updates the n/total title and sets the check box from the
 * shared selection.
 */
package net.melsavo.company.bases;

import android.support.v4.view.ViewPager;

import net.melsavo.company.photo.PhotoSelection;

class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final LargePhotoActivity activity;

    PhotoPageChangeListener(LargePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.currentBitmap = null;
        // The bounds check avoids indexing past a list that has shrunk after a deletion.
        if (activity.isLocal && position < activity.photos.size()) {
            activity.titleView.setText(String.format("%d/%d", position + 1, activity.photos.size()));
            activity.checkBox.setChecked(PhotoSelection.selectedPhotos.contains(activity.photos.get(position)));
        }
    }
}
