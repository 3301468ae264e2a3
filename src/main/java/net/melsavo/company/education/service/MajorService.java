/*
 * Fetches a page of majors for one school, filtered by academic type; both values are added to the
 * paging parameters taken from the LoadRequest.
 */
package net.melsavo.company.education.service;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.education.MajorInfo;

public class MajorService {

    public ListResult<MajorInfo> getMajors(String schoolId, LoadRequest request, int academicType) throws Exception {
        return ApiHelper.page(ApiHelper.get("/api/education/majors.json",
                ApiHelper.pageParams(request, "schoolId", schoolId, "academicType", academicType)), MajorInfo.class);
    }
}
