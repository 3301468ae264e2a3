/*
 * Loads one topic in the background for the topic list screen and passes it to that screen's
 * adapter as the header data.
 */
package net.melsavo.company.gift.activity;

import android.text.TextUtils;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.GiftTopic;
import net.melsavo.company.gift.data.GiftServiceImpl;

public class TopicInfoCallback extends TaskCallback<GiftTopic> {

    private final GiftTopicListActivity activity;

    public TopicInfoCallback(GiftTopicListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public GiftTopic execute(Object... args) throws Exception {
        // Uses the activity's topicId, so that id must be set before the task runs.
        return new GiftServiceImpl().getTopic(activity.topicId);
    }

    @Override
    public void onSuccess(GiftTopic topic) {
        activity.topicAdapter.setTopic(topic);
        // The topic name becomes the title only when the launching intent carried no topic name,
        // so a name passed by the caller is never overwritten.
        if (TextUtils.isEmpty(activity.getIntent().getStringExtra(GiftTopicListActivity.EXTRA_TOPIC_NAME))) {
            activity.setTitleText(topic.getName());
        }
    }
}
