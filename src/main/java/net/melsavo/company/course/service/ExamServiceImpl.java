/*
 * Fetches a page of exams with a GET whose only parameters are the paging values taken from the
 * LoadRequest, then hands the response to ApiHelper.page to build a ListResult of Exam.
 */
package net.melsavo.company.course.service;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.course.Exam;

public class ExamServiceImpl implements ExamService {

    @Override
    public ListResult<Exam> queryExams(LoadRequest request) throws Exception {
        return ApiHelper.page(ApiHelper.get("/api/course/my-exams.json", ApiHelper.pageParams(request)), Exam.class);
    }
}
