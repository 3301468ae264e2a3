/*
 * Read-only serializable standalone exam: id, name, total and achieved score, pass flag, the most
 * recent result and a page URL.
 */
package net.melsavo.company.course;

import java.io.Serializable;

public class IndependentExam implements Serializable {

    private String id;
    private String name;
    private int totalScore;
    private int score;
    private boolean passed;
    private IndependentExamResult lastResult;
    private String pageUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getScore() {
        return score;
    }

    public boolean isPassed() {
        return passed;
    }

    public IndependentExamResult getLastResult() {
        return lastResult;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
