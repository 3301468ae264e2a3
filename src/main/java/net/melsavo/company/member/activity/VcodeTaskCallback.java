package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;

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
