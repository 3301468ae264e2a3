/*
 * Implements the course operations as HTTP calls through ApiHelper. Reads go out with get and
 * changes with post. Each response is turned into the requested type by parse, or into a
 * ListResult by page when the call takes a LoadRequest. No state is kept between calls, so the
 * methods can be called in any order. finishExam is the one method that builds its own request
 * body, flattening the answered questions into a JSON string.
 */
package net.melsavo.company.course.service;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.melsavo.company.course.Course;
import net.melsavo.company.course.CourseComment;
import net.melsavo.company.course.ExamQuestion;
import net.melsavo.company.course.ExamScore;
import net.melsavo.company.course.ExamSummary;

public class CourseServiceImpl implements CourseService {

    @Override
    public ListResult<Course> getCourses(String seriesId, LoadRequest request) throws Exception {
        // pageParams merges the paging values from request with the seriesId pair, so the same
        // LoadRequest decides which page of the series is fetched.
        return ApiHelper.page(ApiHelper.get("/api/course/courses.json",
                ApiHelper.pageParams(request, "seriesId", seriesId)), Course.class);
    }

    @Override
    public Course getCourse(String id) throws Exception {
        return ApiHelper.parse(ApiHelper.get("/api/course/course.json", ApiHelper.params("id", id)), Course.class);
    }

    @Override
    public void addLikes(Course course) throws Exception {
        // Only the course id is sent; this method does not change the Course object itself.
        ApiHelper.post("/api/course/like.json", ApiHelper.params("courseId", course.getId()));
    }

    @Override
    public void cancelLikes(Course course) throws Exception {
        ApiHelper.post("/api/course/unlike.json", ApiHelper.params("courseId", course.getId()));
    }

    @Override
    public void addFavorite(Course course) throws Exception {
        ApiHelper.post("/api/course/favorite.json", ApiHelper.params("courseId", course.getId()));
    }

    @Override
    public void cancelFavorite(Course course) throws Exception {
        ApiHelper.post("/api/course/unfavorite.json", ApiHelper.params("courseId", course.getId()));
    }

    @Override
    public Void completeCourse(Course course) throws Exception {
        // The response is ignored, and the explicit null satisfies the Void return type.
        ApiHelper.post("/api/course/complete.json", ApiHelper.params("courseId", course.getId()));
        return null;
    }

    @Override
    public ListResult<CourseComment> getComments(String courseId, LoadRequest request) throws Exception {
        return ApiHelper.page(ApiHelper.get("/api/course/comments.json",
                ApiHelper.pageParams(request, "courseId", courseId)), CourseComment.class);
    }

    @Override
    public CourseComment addComment(String courseId, String content) throws Exception {
        return ApiHelper.parse(ApiHelper.post("/api/course/comment.json",
                ApiHelper.params("courseId", courseId, "content", content)), CourseComment.class);
    }

    @Override
    public ExamSummary getExam(String seriesId, String courseId) throws Exception {
        return ApiHelper.parse(ApiHelper.get("/api/course/exam.json",
                ApiHelper.params("seriesId", seriesId, "courseId", courseId)), ExamSummary.class);
    }

    @Override
    public ExamSummary finishExam(ExamSummary exam) throws Exception {
        JsonObject answers = new JsonObject();
        // Every question gets an entry, so a question with no selection is sent as an empty array
        // instead of being left out; for example q1 with A and C chosen and q2 with nothing chosen
        // give {"q1":["A","C"],"q2":[]}.
        for (ExamQuestion question : exam.getQuestions()) {
            JsonArray selected = new JsonArray();
            if (question.getSelectedAnswers() != null) {
                for (String answer : question.getSelectedAnswers()) {
                    selected.add(answer);
                }
            }
            answers.add(question.getId(), selected);
        }
        // The answers object travels as one string parameter next to the exam and course ids.
        return ApiHelper.parse(ApiHelper.post("/api/course/exam-submit.json", ApiHelper.params("examId", exam.getId(),
                "courseId", exam.getCourseId(), "answers", answers.toString())), ExamSummary.class);
    }

    @Override
    public ExamScore getResultById(ExamSummary exam) throws Exception {
        return ApiHelper.parse(ApiHelper.get("/api/course/exam-result.json",
                ApiHelper.params("examId", exam.getId())), ExamScore.class);
    }
}
