/*
 * Watches the comment field and copies its text into the activity after every edit.
 */
package net.melsavo.company.share.activity;

import android.text.Editable;
import android.text.TextWatcher;

import net.melsavo.company.R;

class CommentTextWatcher implements TextWatcher {

    private final TimelineCommentListActivity activity;

    CommentTextWatcher(TimelineCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.commentText = s.toString();
        // An emptied field cancels any reply: the target is cleared and the default hint comes
        // back.
        if (s.length() == 0) {
            activity.replyTarget = null;
            activity.commentField.setHint(R.string.timeline_comment_hint);
        }
    }
}
