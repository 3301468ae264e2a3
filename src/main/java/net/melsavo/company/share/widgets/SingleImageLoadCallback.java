/*
 * Shows a loaded bitmap in its image view, and hides the placeholder of the wrapping
 * TimelineImageView when that is the parent.
 */
package net.melsavo.company.share.widgets;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import net.melsavo.company.photo.ImageLoader;

class SingleImageLoadCallback implements ImageLoader.LoadListener {

    final TimelineImageContainer container;
    final String url;

    SingleImageLoadCallback(TimelineImageContainer container, String url) {
        this.container = container;
        this.url = url;
    }

    @Override
    public void onImageLoaded(ImageView imageView, String key, Bitmap bitmap) {
        // A null bitmap is dropped, and so is a key other than the URL this callback was made for,
        // so a result for another URL never lands in the view.
        if (bitmap == null || !url.equals(key)) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        View parent = (View) imageView.getParent();
        if (parent instanceof TimelineImageContainer.TimelineImageView) {
            ((TimelineImageContainer.TimelineImageView) parent).placeholder.setVisibility(View.GONE);
        }
    }
}
