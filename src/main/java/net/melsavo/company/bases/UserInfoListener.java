/*
 * Last splash step: in the background it fetches the member info and reloads MainData into
 * AppContext, then on completion hands control to the activity's auth check.
 */
package net.melsavo.company.bases;

import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.MemberInfo;

class UserInfoListener extends TaskCallback<MemberInfo> {
    private final SplashActivity activity;

    UserInfoListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        MemberInfo member = activity.memberService.getMemberInfo();
        AppContext.getInstance().setMainData(activity.mainDataSource.getMainData());
        return member;
    }

    @Override
    public void onTaskComplete(ReqResult<MemberInfo> result) {
        activity.onAuthCheck();
    }
}
