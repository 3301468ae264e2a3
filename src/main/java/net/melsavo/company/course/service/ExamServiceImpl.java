package net.melsavo.company.course.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.course.Exam;

public class ExamServiceImpl implements ExamService {

    @Override
    public ListResult<Exam> queryExams(LoadRequest request) throws Exception {
        return ApiClient.page(ApiClient.get("/api/course/my-exams.json", ApiClient.pageParams(request)), Exam.class);
    }
}
