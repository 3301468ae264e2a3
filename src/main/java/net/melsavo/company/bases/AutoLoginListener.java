/*
 * Background callback that signs SplashActivity's user in again. execute logs in with the saved
 * account and password, success passes the returned IM credentials to loginIm, and a failure runs
 * the inherited error handling before goToLogin.
 */
package net.melsavo.company.bases;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.MemberInfo;

class AutoLoginListener extends TaskCallback<MemberInfo> {
    private final SplashActivity activity;

    AutoLoginListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        AppContext context = AppContext.getInstance();
        return activity.memberService.login(context.getLoginAccount(), context.getLoginPassword());
    }

    @Override
    public void onSuccess(MemberInfo member) {
        activity.loginIm(member.getImUsername(), member.getImPassword());
    }

    @Override
    public void handleError(Throwable error) {
        super.handleError(error);
        activity.goToLogin();
    }
}
