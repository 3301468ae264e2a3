/*
 * Declares the independent exam operations: two paged exam lists, paged results for one exam,
 * answer submission, and a lookup of an exam's page URL by id, which unlike the others declares no
 * exception.
 */
package net.melsavo.company.course.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.course.IndependentExam;
import net.melsavo.company.course.IndependentExamResult;

public interface IndependentExamService {

    ListResult<IndependentExam> getExams(LoadRequest request) throws Exception;

    ListResult<IndependentExam> getMyExams(LoadRequest request) throws Exception;

    ListResult<IndependentExamResult> getResults(String examId, LoadRequest request) throws Exception;

    String getExamUrl(String id);

    IndependentExam submitAnswers(String examId, String answers) throws Exception;
}
