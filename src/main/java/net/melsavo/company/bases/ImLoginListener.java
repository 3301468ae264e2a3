package net.melsavo.company.bases;

import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;

class ImLoginListener extends TaskCallback<Void> {
    private final SplashActivity a;

    ImLoginListener(SplashActivity a) {
        this.a = a;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        a.contacts = a.friendService.getFriends(new LoadRequest(1, 1000)).getItems();
        a.syncContacts();
        return null;
    }

    @Override
    public void onTaskComplete(ReqResult<Void> result) {
        a.setTaskListener(a.userInfoListener);
        a.startTask();
    }
}
