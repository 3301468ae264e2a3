/*
 * Performs a third-party login with activity.loginInfo. A member without a mobile number is sent
 * to BindMobileActivity for a result, and any other member goes straight to the IM login. The
 * loading view is hidden from onTaskComplete.
 */
package net.melsavo.company.im.activity;

import android.content.Intent;

import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.member.MemberInfo;

class ThirdPartyLoginTask extends TaskCallback<MemberInfo> {
    private final CompanyLoginActivity activity;

    ThirdPartyLoginTask(CompanyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        return activity.memberApi.thirdPartyLogin(activity.loginInfo);
    }

    @Override
    public void onSuccess(MemberInfo member) {
        if (StringUtils.isEmpty(member.getMobile())) {
            Intent intent = new Intent(activity, BindMobileActivity.class);
            intent.putExtra(BindMobileActivity.STAFF_EXTRA, member);
            // The member travels as the STAFF_EXTRA extra, and the reply comes back under
            // REQUEST_SET_RESULT.
            activity.startActivityForResult(intent, CompanyLoginActivity.REQUEST_SET_RESULT);
        } else {
            activity.loginIm(member);
        }
    }

    @Override
    public void onTaskComplete(ReqResult<MemberInfo> result) {
        // Kept apart from onSuccess, so hiding the loading view does not depend on which branch
        // ran.
        activity.hideLoading();
    }
}
