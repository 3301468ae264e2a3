package net.melsavo.company.im.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.util.DialogUtils;

class RegisterTask extends TaskCallback<MemberInfo> {
    private final RegisterActivityIM a;

    RegisterTask(RegisterActivityIM a) {
        this.a = a;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        return a.memberService.register(a.username, a.password, a.displayName, a.gender, a.vcode);
    }

    @Override
    public void onSuccess(MemberInfo member) {
        a.registered = true;
        DialogUtils.showConfirmDialog(a, a.getString(R.string.member_register_success),
                a.getString(R.string.member_register_login_confirm), a.loginConfirm, false);
    }
}
