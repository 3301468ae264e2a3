package net.melsavo.company.im.activity;

import java.util.Map;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.MemberInfo;

class CompanyLoginTask extends TaskCallback<MemberInfo> {
    private final CompanyLoginActivity a;

    CompanyLoginTask(CompanyLoginActivity a) {
        this.a = a;
    }

    @Override
    public void onPrepare(Map<String, Object> params) {
        params.put("username", a.usernameEdit.getText().toString());
        params.put("password", a.passwordEdit.getText().toString());
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        return a.memberApi.login((String) args[0], (String) args[1]);
    }

    @Override
    public void onSuccess(MemberInfo member) {
        a.loginIm(member);
    }
}
