package net.melsavo.company.im.activity;

import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;

class LoginLogoutTask extends TaskCallback<Void> {
    private final CompanyLoginActivity a;

    LoginLogoutTask(CompanyLoginActivity a) {
        this.a = a;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        a.memberApi.logout();
        return null;
    }

    @Override
    public void onTaskComplete(ReqResult<Void> result) {
        if (a.getIntent().getBooleanExtra(CompanyLoginActivity.NEED_LOGOUT_IM_EXTRA, false)) {
            a.logoutIm();
        }
    }
}
