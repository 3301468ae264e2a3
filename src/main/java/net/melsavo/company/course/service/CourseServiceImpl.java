package net.melsavo.company.course.service;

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
        return ApiClient.page(ApiClient.get("/api/course/courses.json",
                ApiClient.pageParams(request, "seriesId", seriesId)), Course.class);
    }

    @Override
    public Course getCourse(String id) throws Exception {
        return ApiClient.parse(ApiClient.get("/api/course/course.json", ApiClient.params("id", id)), Course.class);
    }

    @Override
    public void addLikes(Course course) throws Exception {
        ApiClient.post("/api/course/like.json", ApiClient.params("courseId", course.getId()));
    }

    @Override
    public void cancelLikes(Course course) throws Exception {
        ApiClient.post("/api/course/unlike.json", ApiClient.params("courseId", course.getId()));
    }

    @Override
    public void addFavorite(Course course) throws Exception {
        ApiClient.post("/api/course/favorite.json", ApiClient.params("courseId", course.getId()));
    }

    @Override
    public void cancelFavorite(Course course) throws Exception {
        ApiClient.post("/api/course/unfavorite.json", ApiClient.params("courseId", course.getId()));
    }

    @Override
    public Void completeCourse(Course course) throws Exception {
        ApiClient.post("/api/course/complete.json", ApiClient.params("courseId", course.getId()));
        return null;
    }

    @Override
    public ListResult<CourseComment> getComments(String courseId, LoadRequest request) throws Exception {
        return ApiClient.page(ApiClient.get("/api/course/comments.json",
                ApiClient.pageParams(request, "courseId", courseId)), CourseComment.class);
    }

    @Override
    public CourseComment addComment(String courseId, String content) throws Exception {
        return ApiClient.parse(ApiClient.post("/api/course/comment.json",
                ApiClient.params("courseId", courseId, "content", content)), CourseComment.class);
    }

    @Override
    public ExamSummary getExam(String seriesId, String courseId) throws Exception {
        return ApiClient.parse(ApiClient.get("/api/course/exam.json",
                ApiClient.params("seriesId", seriesId, "courseId", courseId)), ExamSummary.class);
    }

    @Override
    public ExamSummary finishExam(ExamSummary exam) throws Exception {
        JsonObject answers = new JsonObject();
        for (ExamQuestion question : exam.getQuestions()) {
            JsonArray selected = new JsonArray();
            if (question.getSelectedAnswers() != null) {
                for (String answer : question.getSelectedAnswers()) {
                    selected.add(answer);
                }
            }
            answers.add(question.getId(), selected);
        }
        return ApiClient.parse(ApiClient.post("/api/course/exam-submit.json", ApiClient.params("examId", exam.getId(),
                "courseId", exam.getCourseId(), "answers", answers.toString())), ExamSummary.class);
    }

    @Override
    public ExamScore getResultById(ExamSummary exam) throws Exception {
        return ApiClient.parse(ApiClient.get("/api/course/exam-result.json",
                ApiClient.params("examId", exam.getId())), ExamScore.class);
    }
}
