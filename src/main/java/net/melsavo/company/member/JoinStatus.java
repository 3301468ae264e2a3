/*
 * Serializable state of a member's request to join a department, with the name, remark and
 * position supplied.
 */
package net.melsavo.company.member;

import java.io.Serializable;

public class JoinStatus implements Serializable {

    private int status;
    private Department department;
    private String name;
    private String remark;
    private String position;

    public int getStatus() {
        return status;
    }

    public boolean isInvalid() {
        // Valid only with a department present and a status of 1, 2, 3 or 5. For example, status 4
        // or a null department counts as invalid.
        return department == null || (status != 1 && status != 2 && status != 3 && status != 5);
    }

    public Department getDepartment() {
        return department;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getPosition() {
        return position;
    }
}
