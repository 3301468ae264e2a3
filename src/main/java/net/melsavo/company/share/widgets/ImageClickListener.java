/*
 * Forwards a tap on an image view to the container's listener, passing the container's timeline
 * and the Integer stored as the view's tag.
 */
package net.melsavo.company.share.widgets;

import android.view.View;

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
