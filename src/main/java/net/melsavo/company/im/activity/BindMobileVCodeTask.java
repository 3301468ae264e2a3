/*
 * Task that asks memberApi to send a verification code to activity.username. Only on success does
 * it start registerHelper's countdown and show a sent toast, so the button is not locked when
 * sending fails.
 */
package net.melsavo.company.im.activity;

import android.widget.Toast;

import net.melsavo.company.R;

import cn.easybuild.android.task.TaskCallback;

class BindMobileVCodeTask extends TaskCallback<Void> {

    private final BindMobileActivity activity;

    BindMobileVCodeTask(BindMobileActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        activity.memberApi.sendVCode(activity.username);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.registerHelper.start();
        Toast.makeText(activity, R.string.im_vcode_sent, Toast.LENGTH_SHORT).show();
    }
}
