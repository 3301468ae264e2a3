/*
 * Background task that deletes the activity's current reply target comment, then clears that
 * target and reloads the list.
 */
package net.melsavo.company.share.activity;

import cn.easybuild.android.task.TaskCallback;

class CommentDeleteCallback extends TaskCallback<Void> {

    private final TimelineCommentListActivity activity;

    CommentDeleteCallback(TimelineCommentListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        // Reads replyTarget when the task runs, so it must still be set then; the delete uses only
        // its id.
        activity.shareService.deleteComment(activity.replyTarget.getId());
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        // Cleared before refresh so no stale target remains once the comment is gone.
        activity.replyTarget = null;
        activity.refresh();
    }
}
