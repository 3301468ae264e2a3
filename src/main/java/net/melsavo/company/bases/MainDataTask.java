/*
 * Background task that fetches MainData from the data source and, on success, stores it in the
 * given AppContext.
 */
package net.melsavo.company.bases;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.main.MainData;
import net.melsavo.company.main.data.MainDataSourceImpl;

class MainDataTask extends TaskCallback<MainData> {
    private final CompanyPlusApplication app;
    private final MainDataSourceImpl dataSource;
    private final AppContext appContext;

    MainDataTask(CompanyPlusApplication app, MainDataSourceImpl dataSource, AppContext appContext) {
        this.app = app;
        this.dataSource = dataSource;
        this.appContext = appContext;
    }

    @Override
    public MainData execute(Object... args) throws Exception {
        // Runs off the main thread; onSuccess receives the result only if no exception is thrown
        // here.
        return dataSource.getMainData();
    }

    @Override
    public void onSuccess(MainData data) {
        appContext.setMainData(data);
    }
}
