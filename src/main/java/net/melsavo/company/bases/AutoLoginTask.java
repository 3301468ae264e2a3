/*
 * Repeats the saved-credential login through the application's member service and, on success,
 * asks the application to load its main data. Failures get only the inherited TaskCallback
 * handling.
 */
package net.melsavo.company.bases;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.MemberInfo;

class AutoLoginTask extends TaskCallback<MemberInfo> {
    private final CompanyPlusApplication app;
    private final AppContext appContext;

    AutoLoginTask(CompanyPlusApplication app, AppContext appContext) {
        this.app = app;
        this.appContext = appContext;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        return app.memberService.login(appContext.getLoginAccount(), appContext.getLoginPassword());
    }

    @Override
    public void onSuccess(MemberInfo member) {
        app.initMainData();
    }
}
