package net.melsavo.company.education.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.course.service.ApiClient;
import net.melsavo.company.education.SchoolInfo;

public class SchoolService {

    public ListResult<SchoolInfo> getSchools(LoadRequest request) throws Exception {
        return ApiClient.page(ApiClient.get("/api/education/schools.json", ApiClient.pageParams(request)), SchoolInfo.class);
    }
}
