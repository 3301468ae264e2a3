/*
 * Serializable exam holding its questions and, once graded, the full score, score, pass flag and
 * counts of right and failed answers.
 */
package net.melsavo.company.course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamSummary implements Serializable {

    private String id;
    private String courseId;
    private String title;
    private int fullScore;
    private int score;
    private boolean passed;
    private int rightCount;
    private int failCount;
    private List<ExamQuestion> questions;

    /**
     * Call before answering: gives every question that has no selected answers an empty list, so
     * answers can be added without null checks. Existing selections are kept.
     */
    public void prepare() {
        for (ExamQuestion question : getQuestions()) {
            if (question.getSelectedAnswers() == null) {
                question.setSelectedAnswers(new ArrayList<String>());
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Replaces a null list with an empty one, so prepare and the isEmpty check in ExamManager
     * never see null.
     */
    public List<ExamQuestion> getQuestions() {
        if (questions == null) {
            questions = new ArrayList<ExamQuestion>();
        }
        return questions;
    }

    public int getFullScore() {
        return fullScore;
    }

    public int getScore() {
        return score;
    }

    public boolean isPassed() {
        return passed;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getFailCount() {
        return failCount;
    }
}
