/*
 * Background publish from the publish screen: the post built from postParams is stored as the
 * manager's current timeline.
 */
package net.melsavo.company.share.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.share.TimelineManager;

class EmptyPublishTaskCallback extends TaskCallback<Void> {

    private final PublishTimelineActivity activity;

    EmptyPublishTaskCallback(PublishTimelineActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        // Calls setCurrentTimeline rather than publish, so the result is not put in the published
        // map and no hand-over to the upload listener is tried.
        TimelineManager.getInstance().setCurrentTimeline(activity.shareService.publish(activity.postParams));
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        // Runs after the current timeline is set, so onPublishSuccess can read it from the
        // manager.
        activity.onPublishSuccess();
    }
}
