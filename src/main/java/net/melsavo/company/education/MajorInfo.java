/*
 * A selectable major. academicType matches the type filter that MajorService.getMajors sends, and
 * id is what MajorAdapter compares to mark the selected row.
 */
package net.melsavo.company.education;

import java.io.Serializable;

public class MajorInfo implements Serializable {

    private String id;
    private String schoolId;
    private String name;
    private int academicType;

    public String getId() {
        return id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getName() {
        return name;
    }

    public int getAcademicType() {
        return academicType;
    }
}
