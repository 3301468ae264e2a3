package net.melsavo.company.im.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.MemberInfo;

class LoginTask extends TaskCallback<MemberInfo> {
    private final RegisterActivityIM a;

    LoginTask(RegisterActivityIM a) {
        this.a = a;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        return a.memberService.login(a.memberSession.getUsername(), a.memberSession.getPassword());
    }

    @Override
    public void onSuccess(MemberInfo member) {
        a.loginIm(member);
    }
}
