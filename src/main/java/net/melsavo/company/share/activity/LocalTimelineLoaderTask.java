/*
 * Task for the topic screen: reads the manager's current timeline, then tidies up and refreshes.
 */
package net.melsavo.company.share.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.TimelineManager;

class LocalTimelineLoaderTask extends TaskCallback<Timeline> {

    private final TopicActivity activity;

    LocalTimelineLoaderTask(TopicActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Timeline execute(Object... args) {
        // Only reads the in-memory singleton; there is no I/O.
        return TimelineManager.getInstance().getCurrentTimeline();
    }

    @Override
    public void onSuccess(Timeline current) {
        // The loaded timeline is not used; dropFinished runs first, and refresh then reloads the
        // list.
        TopicTimelineReceiver.dropFinished(activity);
        activity.refresh();
    }
}
