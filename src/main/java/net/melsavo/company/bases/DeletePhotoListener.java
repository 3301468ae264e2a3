/*
 * On confirming a deletion, removes the photo at the activity's current position from its list and
 * from the shared selection and returns it as the result. It then finishes when no photos remain,
 * or else clamps the position and refreshes the pager and title.
 */
package net.melsavo.company.bases;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.melsavo.company.photo.PhotoItem;
import net.melsavo.company.photo.PhotoSelection;
import net.melsavo.company.util.DialogUtils;

class DeletePhotoListener extends DialogUtils.ConfirmListener {

    private final LargePhotoActivity activity;

    DeletePhotoListener(LargePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        // A stale position past the end does nothing instead of throwing.
        if (activity.currentPosition >= activity.photos.size()) {
            return;
        }
        PhotoItem item = activity.photos.remove(activity.currentPosition);
        PhotoSelection.selectedPhotos.remove(item);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("item", item));
        if (activity.photos.isEmpty()) {
            activity.finish();
            return;
        }
        // Example: deleting the last of 4 photos, at index 3, leaves 3 photos, so the position
        // becomes 2.
        activity.currentPosition = Math.min(activity.currentPosition, activity.photos.size() - 1);
        activity.adapter.refreshFragments();
        activity.viewPager.setCurrentItem(activity.currentPosition);
        activity.titleView.setText(String.format("%d/%d", activity.currentPosition + 1, activity.photos.size()));
    }
}
