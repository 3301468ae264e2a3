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
        LargePhotoActivity a = activity;
        a.currentPosition = position;
        a.currentBitmap = null;
        if (a.isLocal && position < a.photos.size()) {
            a.titleView.setText(String.format("%d/%d", position + 1, a.photos.size()));
            a.checkBox.setChecked(PhotoSelection.selectedPhotos.contains(a.photos.get(position)));
        }
    }
}
