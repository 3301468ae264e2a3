package net.melsavo.company.bases;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.MemberInfo;

class AutoLoginListener extends TaskCallback<MemberInfo> {
    private final SplashActivity a;

    AutoLoginListener(SplashActivity a) {
        this.a = a;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        AppContext context = AppContext.getInstance();
        return a.memberService.login(context.getLoginAccount(), context.getLoginPassword());
    }

    @Override
    public void onSuccess(MemberInfo member) {
        a.loginIm(member.getImUsername(), member.getImPassword());
    }

    @Override
    public void handleError(Throwable error) {
        super.handleError(error);
        a.goToLogin();
    }
}
