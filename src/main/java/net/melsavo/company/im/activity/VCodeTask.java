/*
 * Asks memberService to send a verification code for activity.username. Only when that call
 * succeeds does the memberRegister countdown start.
 */
package net.melsavo.company.im.activity;

import cn.easybuild.android.task.TaskCallback;

class VCodeTask extends TaskCallback<Void> {
    private final RegisterActivityIM activity;

    VCodeTask(RegisterActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        activity.memberService.sendVCode(activity.username);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.memberRegister.start();
    }
}
