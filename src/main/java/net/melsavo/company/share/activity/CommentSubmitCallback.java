/*
 * Background task that posts the activity's newComment on post detailId. On success it resets the
 * input and shows the new entry.
 */
package net.melsavo.company.share.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.share.Comment;

class CommentSubmitCallback extends TaskCallback<Comment> {

    private final TimelineCommentListActivity activity;

    CommentSubmitCallback(TimelineCommentListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Comment execute(Object... args) throws Exception {
        return activity.shareService.addComment(activity.detailId, activity.newComment);
    }

    @Override
    public void onSuccess(Comment comment) {
        // Order matters: clear the text and reply target, refresh the list, then scroll to its
        // end.
        activity.commentField.setText("");
        activity.replyTarget = null;
        activity.refresh();
        activity.scrollToBottom();
    }
}
