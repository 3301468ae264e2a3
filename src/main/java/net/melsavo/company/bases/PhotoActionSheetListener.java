/*
 * Handles the photo action sheet: the first item saves the current photo, but only after its
 * bitmap has loaded; other items do nothing.
 */
package net.melsavo.company.bases;

import net.melsavo.company.widgets.ActionSheet;

class PhotoActionSheetListener implements ActionSheet.ActionSheetListener {

    private final LargePhotoActivity activity;

    PhotoActionSheetListener(LargePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0 && activity.currentBitmap != null) {
            activity.saveCurrentPhoto();
        }
    }
}
