/*
 * Handles the topic header's three actions. The header opens the topic details with its title and
 * content, the hot button opens the hot list for the topic id, and publish runs PublishTopicTask.
 */
package net.melsavo.company.share.activity;

import android.content.Intent;

import net.melsavo.company.share.Topic;

class TopicAdapterListener implements TopicAdapter.Listener {

    private final TopicActivity activity;

    TopicAdapterListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderClick(Topic topic) {
        activity.startActivity(new Intent(activity, TopicDetailActivity.class)
                .putExtra(TopicDetailActivity.TITLE, topic.getTitle())
                .putExtra(TopicDetailActivity.CONTENT, topic.getContent()));
    }

    @Override
    public void onHotClick(Topic topic) {
        activity.startActivity(new Intent(activity, TimelineHotActivity.class)
                .putExtra(TimelineHotActivity.ID_KEY, topic.getId()));
    }

    @Override
    public void onPublishClick(Topic topic) {
        // Publishing goes through a background task that first checks that the topic is still
        // open.
        activity.executeTask(new PublishTopicTask(activity));
    }
}
