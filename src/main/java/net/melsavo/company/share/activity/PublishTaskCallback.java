/*
 * Checks in the background that the activity's topic is still open, then publishes the timeline. A
 * closed topic makes checkOpen throw, so onSuccess and publishTimeline do not run.
 */
package net.melsavo.company.share.activity;

import cn.easybuild.android.task.TaskCallback;

class PublishTaskCallback extends TaskCallback<Void> {

    private final PublishTimelineActivity activity;

    PublishTaskCallback(PublishTimelineActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        TopicLoaderTask.checkOpen(activity, activity.shareService.getTopic(activity.topicId));
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.publishTimeline();
    }
}
