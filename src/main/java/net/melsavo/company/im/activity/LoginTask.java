/*
 * Logs in with the username and password held in memberSession. On success it passes the returned
 * member to activity.loginIm, so the IM login starts only after the server login succeeds.
 */
package net.melsavo.company.im.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.MemberInfo;

class LoginTask extends TaskCallback<MemberInfo> {
    private final RegisterActivityIM activity;

    LoginTask(RegisterActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        return activity.memberService.login(activity.memberSession.getUsername(), activity.memberSession.getPassword());
    }

    @Override
    public void onSuccess(MemberInfo member) {
        activity.loginIm(member);
    }
}
