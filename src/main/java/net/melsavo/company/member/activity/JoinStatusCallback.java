/*
 * Fetches the user's department join status through the activity's joinService as a background
 * task and passes it to applyJoinStatus on success.
 */
package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.JoinStatus;

class JoinStatusCallback extends TaskCallback<JoinStatus> {

    private final JoinDepartmentActivity activity;

    JoinStatusCallback(JoinDepartmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected JoinStatus execute() throws Exception {
        return activity.joinService.getJoinStatus();
    }

    @Override
    public void onSuccess(JoinStatus joinStatus) {
        activity.applyJoinStatus(joinStatus);
    }
}
