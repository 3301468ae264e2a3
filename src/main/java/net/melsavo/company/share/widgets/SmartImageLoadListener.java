/*
 * Hides a TimelineImageView's placeholder once its SmartImageView finishes loading a non-null
 * bitmap; a load that yields null leaves the placeholder showing.
 */
package net.melsavo.company.share.widgets;

import android.graphics.Bitmap;
import android.view.View;

import com.loopj.android.image.SmartImageView;

class SmartImageLoadListener implements SmartImageView.OnImageViewLoadListener {

    private final TimelineImageContainer.TimelineImageView view;

    SmartImageLoadListener(TimelineImageContainer.TimelineImageView view) {
        this.view = view;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            view.placeholder.setVisibility(View.GONE);
        }
    }
}
