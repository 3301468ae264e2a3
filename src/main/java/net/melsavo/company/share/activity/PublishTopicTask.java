/*
 * Before the publish screen opens from a topic, refetches the topic, rejects it if it is closed,
 * and copies its fresh forward count onto the activity's topic.
 */
package net.melsavo.company.share.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.share.Topic;

class PublishTopicTask extends TaskCallback<Void> {

    private final TopicActivity activity;

    PublishTopicTask(TopicActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        Topic topic = activity.timelineService.getTopic(activity.topic.getId());
        TopicLoaderTask.checkOpen(activity, topic);
        // Only the forward count is copied; every other field of the held topic stays as first
        // loaded.
        activity.topic.setForwardCount(topic.getForwardCount());
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.openPublishTimeline();
    }
}
