/*
 * Unfollows the user held in activity.selectedUser. On success it marks that same object as no
 * longer attended and calls refresh so the list can show the change.
 */
package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;

class UnfollowCallback extends TaskCallback<Void> {

    private final MyAttentionOrFansActivity activity;

    UnfollowCallback(MyAttentionOrFansActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected Void execute() throws Exception {
        activity.friendService.unfollow(activity.selectedUser.getId());
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.selectedUser.setAttended(false);
        activity.refresh();
    }
}
