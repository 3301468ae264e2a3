/*
 * Task that cancels the pending department join identified by the activity's departmentCode. It
 * then finishes the screen with RESULT_OK, so the caller receives an OK result.
 */
package net.melsavo.company.member.activity;

import android.app.Activity;

import cn.easybuild.android.task.TaskCallback;

class CancelJoinCallback extends TaskCallback<Void> {

    private final JoinDepartmentActivity activity;

    CancelJoinCallback(JoinDepartmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected Void execute() throws Exception {
        activity.joinService.cancelJoin(activity.departmentCode);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
