/*
 * Routes page events from LargePhotoFragment to LargePhotoActivity.
 */
package net.melsavo.company.bases;

import android.graphics.Bitmap;

class PhotoFragmentCallback implements LargePhotoFragment.PhotoPageListener {

    private final LargePhotoActivity activity;

    PhotoFragmentCallback(LargePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoLoaded(int position, Bitmap bitmap) {
        // Neighbouring pages may also load, so only the visible page's bitmap is kept for saving.
        if (position == activity.currentPosition) {
            activity.currentBitmap = bitmap;
        }
    }

    @Override
    public void onPhotoClick(int position) {
        // A tap closes the viewer only for remote photos; for local ones it stays open.
        if (!activity.isLocal) {
            activity.finish();
        }
    }

    @Override
    public void onPhotoLongClick(int position) {
        if (activity.actionSheet != null) {
            activity.actionSheet.show();
        }
    }
}
