package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;

/**
 * Forgot password: sends a code to the member's mobile and starts the wait.
 */
class VcodeTaskCallback extends TaskCallback<Void> {
    private final ForgetPasswordActivity a;

    VcodeTaskCallback(ForgetPasswordActivity a) {
        this.a = a;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        a.memberService.sendResetVcode(a.username);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        a.resetService.start();
    }
}
