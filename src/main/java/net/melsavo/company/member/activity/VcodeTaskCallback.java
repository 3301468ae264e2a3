/*
 * Asks the member service to send a password-reset code for activity.username. When that succeeds,
 * it starts the activity's countdown.
 */
package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;

class VcodeTaskCallback extends TaskCallback<Void> {
    private final ForgetPasswordActivity activity;

    VcodeTaskCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        activity.memberService.sendResetVcode(activity.username);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.vcodeCountdown.start();
    }
}
