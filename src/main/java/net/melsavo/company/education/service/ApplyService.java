/*
 * Wraps the education application endpoints: fetching one application, fetching a school's detail
 * and submitting an application, each parsed from its response.
 */
package net.melsavo.company.education.service;

import net.melsavo.company.bases.ApiHelper;
import net.melsavo.company.education.ApplyInfo;
import net.melsavo.company.education.SchoolDetail;

public class ApplyService {

    public ApplyInfo getApply(String id) throws Exception {
        // The id is sent under the parameter name applyId.
        return ApiHelper.parse(ApiHelper.get("/api/education/apply.json", ApiHelper.params("applyId", id)), ApplyInfo.class);
    }

    public SchoolDetail getSchoolDetail(String schoolId) throws Exception {
        return ApiHelper.parse(ApiHelper.get("/api/education/school.json", ApiHelper.params("schoolId", schoolId)),
                SchoolDetail.class);
    }

    public ApplyInfo submitApply(ApplyInfo apply) throws Exception {
        // Only the editable fields plus id are sent; status, entryFee, the school and major names
        // and the two times are not included.
        return ApiHelper.parse(ApiHelper.post("/api/education/apply-submit.json", ApiHelper.params(
                "id", apply.getId(), "name", apply.getName(), "identify", apply.getIdentify(),
                "phone", apply.getPhone(), "sex", apply.getSex(), "address", apply.getAddress(),
                "qq", apply.getQq(), "wx", apply.getWx(), "schoolId", apply.getSchoolId(),
                "majorId", apply.getMajorId(), "academicType", apply.getAcademicType())), ApplyInfo.class);
    }
}
