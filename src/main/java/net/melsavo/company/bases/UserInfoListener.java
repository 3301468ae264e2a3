package net.melsavo.company.bases;

import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.MemberInfo;

class UserInfoListener extends TaskCallback<MemberInfo> {
    private final SplashActivity a;

    UserInfoListener(SplashActivity a) {
        this.a = a;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        MemberInfo member = a.memberService.getMemberInfo();
        AppContext.getInstance().setMainData(a.mainDataSource.getMainData());
        return member;
    }

    @Override
    public void onTaskComplete(ReqResult<MemberInfo> result) {
        a.onAuthCheck();
    }
}
