package net.melsavo.company.course.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.melsavo.company.course.IndependentExam;
import net.melsavo.company.course.IndependentExamResult;

public class IndependentExamServiceImpl implements IndependentExamService {

    private static final Map<String, String> PAGES = new ConcurrentHashMap<String, String>();

    @Override
    public ListResult<IndependentExam> getExams(LoadRequest request) throws Exception {
        return remember(ApiClient.page(ApiClient.get("/api/course/independent-exams.json",
                ApiClient.pageParams(request)), IndependentExam.class));
    }

    @Override
    public ListResult<IndependentExam> getMyExams(LoadRequest request) throws Exception {
        return remember(ApiClient.page(ApiClient.get("/api/course/my-independent-exams.json",
                ApiClient.pageParams(request)), IndependentExam.class));
    }

    @Override
    public ListResult<IndependentExamResult> getResults(String examId, LoadRequest request) throws Exception {
        return ApiClient.page(ApiClient.get("/api/course/independent-exam-results.json",
                ApiClient.pageParams(request, "examId", examId)), IndependentExamResult.class);
    }

    @Override
    public String getExamUrl(String id) {
        return PAGES.get(id);
    }

    @Override
    public IndependentExam submitAnswers(String examId, String answers) throws Exception {
        IndependentExam exam = ApiClient.parse(ApiClient.post("/api/course/independent-exam-submit.json",
                ApiClient.params("examId", examId, "answers", answers)), IndependentExam.class);
        remember(exam);
        return exam;
    }

    private static ListResult<IndependentExam> remember(ListResult<IndependentExam> page) {
        for (IndependentExam exam : page.getItems()) {
            remember(exam);
        }
        return page;
    }

    private static void remember(IndependentExam exam) {
        if (exam.getId() != null && exam.getPageUrl() != null) {
            PAGES.put(exam.getId(), exam.getPageUrl());
        }
    }
}
