package net.melsavo.company.education.service;

import net.melsavo.company.course.service.ApiClient;
import net.melsavo.company.education.ApplyInfo;
import net.melsavo.company.education.SchoolDetail;

public class ApplyService {

    public ApplyInfo getApply(String id) throws Exception {
        return ApiClient.parse(ApiClient.get("/api/education/apply.json", ApiClient.params("applyId", id)), ApplyInfo.class);
    }

    public SchoolDetail getSchoolDetail(String schoolId) throws Exception {
        return ApiClient.parse(ApiClient.get("/api/education/school.json", ApiClient.params("schoolId", schoolId)),
                SchoolDetail.class);
    }

    public ApplyInfo submitApply(ApplyInfo apply) throws Exception {
        return ApiClient.parse(ApiClient.post("/api/education/apply-submit.json", ApiClient.params(
                "id", apply.getId(), "name", apply.getName(), "identify", apply.getIdentify(),
                "phone", apply.getPhone(), "sex", apply.getSex(), "address", apply.getAddress(),
                "qq", apply.getQq(), "wx", apply.getWx(), "schoolId", apply.getSchoolId(),
                "majorId", apply.getMajorId(), "academicType", apply.getAcademicType())), ApplyInfo.class);
    }
}
