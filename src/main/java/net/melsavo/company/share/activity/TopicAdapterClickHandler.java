/*
 * Opens the timeline detail screen, with the timeline id, for a tapped row on the topic screen.
 * Taps on timelines that still hold local images are ignored.
 */
package net.melsavo.company.share.activity;

import android.content.Intent;

import net.melsavo.company.share.Timeline;

class TopicAdapterClickHandler implements TimelineAdapterListener.ClickHandler {

    private final TopicActivity activity;

    TopicAdapterClickHandler(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimelineClick(Timeline timeline) {
        if (timeline.getLocalImages().isEmpty()) {
            activity.startActivity(new Intent(activity, TimelineDetailActivity.class)
                    .putExtra("DETAIL_ID_KEY", timeline.getId()));
        }
    }
}
