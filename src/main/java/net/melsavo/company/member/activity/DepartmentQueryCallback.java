/*
 * Looks up the department for the activity's departmentCode through its joinService as a
 * background task, then hands it to showDepartment.
 */
package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.Department;

class DepartmentQueryCallback extends TaskCallback<Department> {

    private final JoinDepartmentActivity activity;

    DepartmentQueryCallback(JoinDepartmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected Department execute() throws Exception {
        // departmentCode must be set on the activity before this task runs.
        return activity.joinService.getDepartment(activity.departmentCode);
    }

    @Override
    public void onSuccess(Department department) {
        activity.showDepartment(department);
    }
}
