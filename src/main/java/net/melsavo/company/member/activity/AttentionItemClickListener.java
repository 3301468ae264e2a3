/*
 * Turns a row button press into a follow or unfollow task on the activity.
 */
package net.melsavo.company.member.activity;

import net.melsavo.company.member.service.AttentionUser;

class AttentionItemClickListener implements AttentionFansAdapter.ItemActionListener {

    private final MyAttentionOrFansActivity activity;

    AttentionItemClickListener(MyAttentionOrFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(AttentionUser user) {
        // Stored first so the task started next can tell which user to act on. isAttended picks
        // unfollow for users who are already followed.
        activity.selectedUser = user;
        activity.executeTask(user.isAttended() ? activity.unfollowListener : activity.followListener);
    }
}
