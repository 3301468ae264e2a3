/*
 * Company login task. onPrepare puts the typed username and password into the params map. execute
 * casts args[0] and args[1] to Strings and passes them to memberApi.login as username and
 * password, so those must be the first two arguments. The returned member is handed to the
 * activity's loginIm.
 */
package net.melsavo.company.im.activity;

import java.util.Map;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.MemberInfo;

class CompanyLoginTask extends TaskCallback<MemberInfo> {
    private final CompanyLoginActivity activity;

    CompanyLoginTask(CompanyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare(Map<String, Object> params) {
        params.put("username", activity.usernameEdit.getText().toString());
        params.put("password", activity.passwordEdit.getText().toString());
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        return activity.memberApi.login((String) args[0], (String) args[1]);
    }

    @Override
    public void onSuccess(MemberInfo member) {
        activity.loginIm(member);
    }
}
