package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;

class ChangePasswordCallback extends TaskCallback<Void> {
    private final ChangePasswordActivity a;

    ChangePasswordCallback(ChangePasswordActivity a) {
        this.a = a;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        a.memberService.changePassword(a.oldPassword, a.newPassword);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        a.showToast(R.string.member_change_pwd_done);
        a.finish();
    }
}
