package net.melsavo.company.course.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import net.melsavo.company.course.Course;
import net.melsavo.company.course.CourseComment;
import net.melsavo.company.course.ExamScore;
import net.melsavo.company.course.ExamSummary;

/** Courses of a series, their likes, favourites, comments and exams. */
public interface CourseService {

    /** The courses of the series; a null series lists every course. */
    ListResult<Course> getCourses(String seriesId, LoadRequest request) throws Exception;

    Course getCourse(String id) throws Exception;

    void addLikes(Course course) throws Exception;

    void cancelLikes(Course course) throws Exception;

    void addFavorite(Course course) throws Exception;

    void cancelFavorite(Course course) throws Exception;

    /** Reports the course watched to the end. */
    Void completeCourse(Course course) throws Exception;

    ListResult<CourseComment> getComments(String courseId, LoadRequest request) throws Exception;

    CourseComment addComment(String courseId, String content) throws Exception;

    /** The course's exam; no questions when it has none. */
    ExamSummary getExam(String seriesId, String courseId) throws Exception;

    /** Submits the selected answers; the answer is the graded exam. */
    ExamSummary finishExam(ExamSummary exam) throws Exception;

    /** The member's last result of the exam. */
    ExamScore getResultById(ExamSummary exam) throws Exception;
}
