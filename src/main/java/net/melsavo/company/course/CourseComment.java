/*
 * Read-only serializable comment on a course: id, text, author name and a long timestamp.
 */
package net.melsavo.company.course;

import java.io.Serializable;

public class CourseComment implements Serializable {

    private String id;
    private String content;
    private String userName;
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
