/*
 * Wraps the independent exam endpoints and keeps a process-wide map from exam id to page URL,
 * filled as a side effect of listing or submitting exams. getExams, getMyExams and submitAnswers
 * pass every exam they receive through remember. getExamUrl only reads that map, so it returns
 * null for an id until an exam with that id has been loaded by one of those calls.
 */
package net.melsavo.company.course.service;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.melsavo.company.course.IndependentExam;
import net.melsavo.company.course.IndependentExamResult;

public class IndependentExamServiceImpl implements IndependentExamService {

    /**
     * Static, so every instance sees the same entries; a later load of the same id replaces its
     * URL.
     */
    private static final Map<String, String> PAGES = new ConcurrentHashMap<String, String>();

    @Override
    public ListResult<IndependentExam> getExams(LoadRequest request) throws Exception {
        return remember(ApiHelper.page(ApiHelper.get("/api/course/independent-exams.json",
                ApiHelper.pageParams(request)), IndependentExam.class));
    }

    @Override
    public ListResult<IndependentExam> getMyExams(LoadRequest request) throws Exception {
        return remember(ApiHelper.page(ApiHelper.get("/api/course/my-independent-exams.json",
                ApiHelper.pageParams(request)), IndependentExam.class));
    }

    @Override
    public ListResult<IndependentExamResult> getResults(String examId, LoadRequest request) throws Exception {
        return ApiHelper.page(ApiHelper.get("/api/course/independent-exam-results.json",
                ApiHelper.pageParams(request, "examId", examId)), IndependentExamResult.class);
    }

    @Override
    public String getExamUrl(String id) {
        return PAGES.get(id);
    }

    @Override
    public IndependentExam submitAnswers(String examId, String answers) throws Exception {
        IndependentExam exam = ApiHelper.parse(ApiHelper.post("/api/course/independent-exam-submit.json",
                ApiHelper.params("examId", examId, "answers", answers)), IndependentExam.class);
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
        // ConcurrentHashMap rejects null keys and values, so an exam missing either field is
        // skipped instead of causing an exception.
        if (exam.getId() != null && exam.getPageUrl() != null) {
            PAGES.put(exam.getId(), exam.getPageUrl());
        }
    }
}
