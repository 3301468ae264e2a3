package net.melsavo.company.education.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.course.service.ApiClient;
import net.melsavo.company.education.MajorInfo;

/** The majors of a school. */
public class MajorService {

    /** Majors of the school with the academic type; -1 for any type. */
    public ListResult<MajorInfo> getMajors(String schoolId, LoadRequest request, int academicType) throws Exception {
        return ApiClient.page(ApiClient.get("/api/education/majors.json",
                ApiClient.pageParams(request, "schoolId", schoolId, "academicType", academicType)), MajorInfo.class);
    }
}
