package net.melsavo.company.course;

import java.io.Serializable;

/** A member's comment on a course. */
public class CourseComment implements Serializable {

    private String id;
    private String content;
    private String userName;
    /** Milliseconds since the epoch. */
    private long time;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public long getTime() {
        return time;
    }
}
