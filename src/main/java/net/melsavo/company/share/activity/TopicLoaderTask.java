/*
 * Loads the topic named in the activity's intent in the background. It copies the topic's fields
 * onto the activity's existing Topic object, redraws the adapter and, on completion, refreshes the
 * activity. It also holds checkOpen, the closed-topic check shared by the publish tasks.
 */
package net.melsavo.company.share.activity;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.share.Topic;

class TopicLoaderTask extends TaskCallback<Topic> {

    private final TopicActivity activity;

    TopicLoaderTask(TopicActivity activity) {
        super(activity);
        this.activity = activity;
    }

    static void checkOpen(Context context, Topic topic) throws Exception {
        // Compares dates as yyyy-MM-dd strings, which sort in date order; the US locale keeps the
        // digits ASCII. An end date earlier than today compares below zero and throws, while an
        // end equal to today still passes.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String end = topic.getEndDate();
        // A null or empty end date never closes the topic.
        if (end != null && !end.isEmpty() && end.compareTo(today) < 0) {
            throw new Exception(context.getString(R.string.topic_closed));
        }
    }

    @Override
    public Topic execute(Object... args) throws Exception {
        return activity.timelineService.getTopic(activity.getIntent().getStringExtra(TopicActivity.TOPIC_ID));
    }

    @Override
    public void onSuccess(Topic loaded) {
        // Copies into the existing object, so any code holding activity.topic sees the new values.
        Topic topic = activity.topic;
        topic.setId(loaded.getId());
        topic.setTitle(loaded.getTitle());
        topic.setContent(loaded.getContent());
        topic.setTimelineCount(loaded.getTimelineCount());
        topic.setCoverImage(loaded.getCoverImage());
        topic.setStartDate(loaded.getStartDate());
        topic.setEndDate(loaded.getEndDate());
        topic.setForwardCount(loaded.getForwardCount());
        activity.adapter.setTopic(topic);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskComplete(ReqResult<Topic> result) {
        activity.refresh();
    }
}
