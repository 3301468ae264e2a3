/*
 * Second splash step: in the background it fetches up to 1000 friends as a single page into the
 * activity and syncs them, then on completion chains to the user-info task.
 */
package net.melsavo.company.bases;

import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;

class ImLoginListener extends TaskCallback<Void> {
    private final SplashActivity activity;

    ImLoginListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        activity.contacts = activity.friendService.getFriends(new LoadRequest(1, 1000)).getItems();
        activity.syncContacts();
        return null;
    }

    @Override
    public void onTaskComplete(ReqResult<Void> result) {
        activity.setTaskListener(activity.userInfoListener);
        activity.startTask();
    }
}
