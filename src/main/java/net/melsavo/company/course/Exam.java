/*
 * Read-only serializable record of an exam for a course: its id, course id, title, score, pass
 * flag and a long time value.
 */
package net.melsavo.company.course;

import java.io.Serializable;

public class Exam implements Serializable {

    private String id;
    private String courseId;
    private String title;
    private int score;
    private boolean passed;
    private long time;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public int getScore() {
        return score;
    }

    public boolean isPassed() {
        return passed;
    }

    public long getTime() {
        return time;
    }
}
