package net.melsavo.company.im.activity;

import android.content.Intent;

import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.member.MemberInfo;

class ThirdPartyLoginTask extends TaskCallback<MemberInfo> {
    private final CompanyLoginActivity a;

    ThirdPartyLoginTask(CompanyLoginActivity a) {
        this.a = a;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        return a.memberApi.thirdPartyLogin(a.loginInfo);
    }

    @Override
    public void onSuccess(MemberInfo member) {
        if (StringUtils.isEmpty(member.getMobile())) {
            Intent intent = new Intent(a, BindMobileActivity.class);
            intent.putExtra(BindMobileActivity.STAFF_EXTRA, member);
            a.startActivityForResult(intent, 3);
        } else {
            a.loginIm(member);
        }
    }

    @Override
    public void onTaskComplete(ReqResult<MemberInfo> result) {
        a.hideLoading();
    }
}
