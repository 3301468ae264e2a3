package net.melsavo.company.share.widgets;

import android.view.View;

/** A tap on an image of the container: its index (the view's tag) goes to the container's listener. */
class ImageClickListener implements View.OnClickListener {

    private final TimelineImageContainer container;

    ImageClickListener(TimelineImageContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (container.listener != null) {
            container.listener.onImageClick(container.timeline, (Integer) v.getTag());
        }
    }
}
