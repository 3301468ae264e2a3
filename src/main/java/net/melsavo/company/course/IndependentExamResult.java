/*
 * Adds an identifier and a time value to the score data that this class inherits from ExamScore.
 */
package net.melsavo.company.course;

public class IndependentExamResult extends ExamScore {

    private String id;
    private long time;

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }
}
