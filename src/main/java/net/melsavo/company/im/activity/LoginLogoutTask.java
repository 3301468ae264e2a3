/*
 * Calls memberApi.logout on a background task, then logs out of IM as well if the launching intent
 * asks for it.
 */
package net.melsavo.company.im.activity;

import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;

class LoginLogoutTask extends TaskCallback<Void> {
    private final CompanyLoginActivity activity;

    LoginLogoutTask(CompanyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        activity.memberApi.logout();
        return null;
    }

    @Override
    public void onTaskComplete(ReqResult<Void> result) {
        // The result is not inspected, so the IM logout depends only on this extra, which counts
        // as false when it is absent.
        if (activity.getIntent().getBooleanExtra(CompanyLoginActivity.NEED_LOGOUT_IM_EXTRA, false)) {
            activity.logoutIm();
        }
    }
}
