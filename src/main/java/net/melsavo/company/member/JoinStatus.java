package net.melsavo.company.member;

import java.io.Serializable;

/**
 * The member's request to join a department. status: 1 checking, 2 passed, 3 demission
 * requested, 5 rejected.
 */
public class JoinStatus implements Serializable {

    private int status;
    private Department department;
    private String name;
    private String remark;
    private String position;

    public int getStatus() {
        return status;
    }

    /** True when there is nothing to show: no department or an unknown status. */
    public boolean isInvalid() {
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
