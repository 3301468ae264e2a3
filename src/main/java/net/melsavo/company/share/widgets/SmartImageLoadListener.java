package net.melsavo.company.share.widgets;

import android.graphics.Bitmap;
import android.view.View;

import com.loopj.android.image.SmartImageView;

/** A server image of the container arrived: its loading icon goes. */
class SmartImageLoadListener implements SmartImageView.a_2 {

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
