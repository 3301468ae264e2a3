/*
 * Fetches MainData from the activity's mainDataSource in the background and stores it in the
 * AppContext singleton. The value is replaced only on success, so a failed fetch leaves any
 * earlier data in place.
 */
package net.melsavo.company.im.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.main.MainData;

class LoginMainDataTask extends TaskCallback<MainData> {
    private final CompanyLoginActivity activity;

    LoginMainDataTask(CompanyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public MainData execute(Object... args) throws Exception {
        return activity.mainDataSource.getMainData();
    }

    @Override
    public void onSuccess(MainData data) {
        AppContext.getInstance().setMainData(data);
    }
}
