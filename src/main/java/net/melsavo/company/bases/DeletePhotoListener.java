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
        LargePhotoActivity a = activity;
        if (a.currentPosition >= a.photos.size()) {
            return;
        }
        PhotoItem item = a.photos.remove(a.currentPosition);
        PhotoSelection.selectedPhotos.remove(item);
        a.setResult(Activity.RESULT_OK, new Intent().putExtra("item", item));
        if (a.photos.isEmpty()) {
            a.finish();
            return;
        }
        a.currentPosition = Math.min(a.currentPosition, a.photos.size() - 1);
        a.adapter.refreshFragments();
        a.viewPager.setCurrentItem(a.currentPosition);
        a.titleView.setText(String.format("%d/%d", a.currentPosition + 1, a.photos.size()));
    }
}
