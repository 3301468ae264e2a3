/*
 * Read-only serializable holder for a single video path.
 */
package net.melsavo.company.course;

import java.io.Serializable;

public class CourseVideo implements Serializable {

    private String path;

    public String getPath() {
        return path;
    }
}
