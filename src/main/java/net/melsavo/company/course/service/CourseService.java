/*
 * Declares the course operations: paged course and comment lists, single-course lookup, like and
 * favorite toggles, completion, commenting, and the per-course exam cycle of loading an exam,
 * submitting it and reading its score.
 */
package net.melsavo.company.course.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.course.Course;
import net.melsavo.company.course.CourseComment;
import net.melsavo.company.course.ExamScore;
import net.melsavo.company.course.ExamSummary;

public interface CourseService {

    ListResult<Course> getCourses(String seriesId, LoadRequest request) throws Exception;

    Course getCourse(String id) throws Exception;

    void addLikes(Course course) throws Exception;

    void cancelLikes(Course course) throws Exception;

    void addFavorite(Course course) throws Exception;

    void cancelFavorite(Course course) throws Exception;

    /**
     * Returns Void rather than void, so the result carries no value; the implementation gives
     * null.
     */
    Void completeCourse(Course course) throws Exception;

    ListResult<CourseComment> getComments(String courseId, LoadRequest request) throws Exception;

    CourseComment addComment(String courseId, String content) throws Exception;

    ExamSummary getExam(String seriesId, String courseId) throws Exception;

    /**
     * Takes the exam with each question's selected answers filled in and returns the summary that
     * comes back in the response.
     */
    ExamSummary finishExam(ExamSummary exam) throws Exception;

    ExamScore getResultById(ExamSummary exam) throws Exception;
}
