/*
 * Read-only serializable exam series with an id, a name, a cover value and the number of courses
 * it contains.
 */
package net.melsavo.company.course;

import java.io.Serializable;

public class ExamSeries implements Serializable {

    private String id;
    private String name;
    private String cover;
    private int courseCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getCourseCount() {
        return courseCount;
    }
}
