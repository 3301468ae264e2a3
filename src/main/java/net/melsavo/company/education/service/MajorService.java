package net.melsavo.company.education.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.course.service.ApiClient;
import net.melsavo.company.education.MajorInfo;

public class MajorService {

    public ListResult<MajorInfo> getMajors(String schoolId, LoadRequest request, int academicType) throws Exception {
        return ApiClient.page(ApiClient.get("/api/education/majors.json",
                ApiClient.pageParams(request, "schoolId", schoolId, "academicType", academicType)), MajorInfo.class);
    }
}
