/*
 * Fetches a page of schools using only the paging values from the LoadRequest and returns them as
 * a ListResult of SchoolInfo.
 */
package net.melsavo.company.education.service;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.education.SchoolInfo;

public class SchoolService {

    public ListResult<SchoolInfo> getSchools(LoadRequest request) throws Exception {
        return ApiHelper.page(ApiHelper.get("/api/education/schools.json", ApiHelper.pageParams(request)), SchoolInfo.class);
    }
}
