/*
 * Follows the activity's selectedUser as a background task. On success it marks that user as
 * attended in memory and calls the activity's refresh.
 */
package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;

class FollowCallback extends TaskCallback<Void> {

    private final MyAttentionOrFansActivity activity;

    FollowCallback(MyAttentionOrFansActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected Void execute() throws Exception {
        activity.friendService.follow(activity.selectedUser.getId());
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.selectedUser.setAttended(true);
        activity.refresh();
    }
}
