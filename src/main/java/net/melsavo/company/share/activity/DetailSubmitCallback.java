/*
 * Background task that posts newComment on the detail screen's post and then reloads the whole
 * post.
 */
package net.melsavo.company.share.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.share.Comment;

class DetailSubmitCallback extends TaskCallback<Comment> {

    private final TimelineDetailActivity activity;

    DetailSubmitCallback(TimelineDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Comment execute(Object... args) throws Exception {
        return activity.shareService.addComment(activity.detailId, activity.newComment);
    }

    @Override
    public void onSuccess(Comment comment) {
        activity.commentField.setText("");
        activity.replyTarget = null;
        // Hides the keyboard before the reload so the refreshed post shows in full.
        activity.inputMethodManager.hideSoftInputFromWindow(activity.commentField.getWindowToken(), 0);
        // Runs the load task again instead of adding the returned comment, so the list and
        // counters come from the server.
        activity.executeTask(activity.detailLoadTask);
    }
}
