package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;

class ResetTaskCallback extends TaskCallback<Void> {
    private final ForgetPasswordActivity a;

    ResetTaskCallback(ForgetPasswordActivity a) {
        this.a = a;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        a.memberService.resetPassword(a.username, a.vcode, a.password);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        a.showToast(R.string.member_reset_password_done);
        a.finish();
    }
}
