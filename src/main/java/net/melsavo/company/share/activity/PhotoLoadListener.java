/*
 * Applies bitmaps delivered by the image loader to their image views.
 */
package net.melsavo.company.share.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.melsavo.company.photo.ImageLoader;

class PhotoLoadListener implements ImageLoader.LoadListener {

    PhotoLoadListener(PublishTimelineActivity.PhotoGridAdapter adapter) {
    }

    @Override
    public void onImageLoaded(ImageView imageView, String key, Bitmap bitmap) {
        // Skips null bitmaps and any result whose key no longer matches the view's tag, so a view
        // retagged for another photo is not overwritten by an older result.
        if (bitmap != null && key.equals(imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
