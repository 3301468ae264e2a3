package net.melsavo.company.bases;

import android.graphics.Bitmap;

/**
 * The viewer's pages: keeps the current page's bitmap for saving; a tap on a remote photo closes
 * the viewer, a long press offers the save sheet.
 */
class PhotoFragmentCallback implements LargePhotoFragment.PhotoPageListener {

    private final LargePhotoActivity activity;

    PhotoFragmentCallback(LargePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoLoaded(int position, Bitmap bitmap) {
        if (position == activity.currentPosition) {
            activity.currentBitmap = bitmap;
        }
    }

    @Override
    public void onPhotoClick(int position) {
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
