/*
 * Declares one operation: fetching a page of exams as set by the LoadRequest.
 */
package net.melsavo.company.course.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.course.Exam;

public interface ExamService {

    ListResult<Exam> queryExams(LoadRequest request) throws Exception;
}
