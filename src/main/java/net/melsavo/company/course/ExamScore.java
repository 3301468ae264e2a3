/*
 * Mutable serializable score and pass flag. The no-arg constructor gives 0 and not passed, which
 * ExamManager uses for a fresh attempt.
 */
package net.melsavo.company.course;

import java.io.Serializable;

public class ExamScore implements Serializable {

    private int score;
    private boolean passed;

    public ExamScore() {
    }

    public ExamScore(int score, boolean passed) {
        this.score = score;
        this.passed = passed;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }
}
