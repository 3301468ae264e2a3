/*
 * Fetches MainData with an HTTP GET to the main-data endpoint, adding only the common parameters.
 * A fresh Gson instance maps the response to MainData.
 */
package net.melsavo.company.main.data;

import com.google.gson.Gson;

import cn.easybuild.android.http.HttpManager;
import net.melsavo.company.bases.ApiHelper;
import net.melsavo.company.main.MainData;

public class MainDataSourceImpl implements MainDataSource {
    @Override
    public MainData getMainData() throws Exception {
        return new Gson().fromJson(HttpManager.get(ApiHelper.apiUrl("/api/account/main-data.json"),
                ApiHelper.getCommonParams(null)), MainData.class);
    }
}
