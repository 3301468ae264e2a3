package net.melsavo.company.im.activity;

import android.content.Intent;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.main.activity.MainActivity;

class SyncFriendsTask extends TaskCallback<Void> {
    private final CompanyLoginActivity a;

    SyncFriendsTask(CompanyLoginActivity a) {
        this.a = a;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        a.buildContactList();
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        a.startActivity(new Intent(a, MainActivity.class));
        a.finish();
    }
}
