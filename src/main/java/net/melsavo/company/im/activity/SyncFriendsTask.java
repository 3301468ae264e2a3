/*
 * Builds the contact list in the background and then opens MainActivity and closes the login
 * screen. A failure leaves the login screen open.
 */
package net.melsavo.company.im.activity;

import android.content.Intent;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.main.activity.MainActivity;

class SyncFriendsTask extends TaskCallback<Void> {
    private final CompanyLoginActivity activity;

    SyncFriendsTask(CompanyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        activity.buildContactList();
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
