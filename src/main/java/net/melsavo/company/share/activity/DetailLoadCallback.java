/*
 * Background load of post detailId; the result is handed to the activity's showDetail.
 */
package net.melsavo.company.share.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.share.Timeline;

class DetailLoadCallback extends TaskCallback<Timeline> {

    private final TimelineDetailActivity activity;

    DetailLoadCallback(TimelineDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Timeline execute(Object... args) throws Exception {
        return activity.shareService.getTimeline(activity.detailId);
    }

    @Override
    public void onSuccess(Timeline timeline) {
        activity.showDetail(timeline);
    }
}
