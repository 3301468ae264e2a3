package net.melsavo.company.course.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.course.IndependentExam;
import net.melsavo.company.course.IndependentExamResult;

/** Standalone mock exams and the member's results. */
public interface IndependentExamService {

    ListResult<IndependentExam> getExams(LoadRequest request) throws Exception;

    /** The exams the member has taken. */
    ListResult<IndependentExam> getMyExams(LoadRequest request) throws Exception;

    ListResult<IndependentExamResult> getResults(String examId, LoadRequest request) throws Exception;

    /** The web page of an exam loaded by this service. */
    String getExamUrl(String id);

    /** Submits the page's answers ("questionId:key,..."); the answer is the exam with its new result. */
    IndependentExam submitAnswers(String examId, String answers) throws Exception;
}
