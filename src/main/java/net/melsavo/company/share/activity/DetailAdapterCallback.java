/*
 * Comment click handler for the detail screen. It makes the clicked comment the reply target, puts
 * the author's name in the field hint and opens the keyboard.
 */
package net.melsavo.company.share.activity;

import net.melsavo.company.share.Comment;

class DetailAdapterCallback implements TimelineAdapterListener.Callback {

    private final TimelineDetailActivity activity;

    DetailAdapterCallback(TimelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentClick(Comment comment) {
        // A comment without a user cannot be replied to, so the click is ignored.
        if (comment.getUser() == null) {
            return;
        }
        activity.replyTarget = comment;
        activity.commentField.setHint("回复" + comment.getUser().getName() + ":");
        activity.showKeyboardDelayed();
    }
}
