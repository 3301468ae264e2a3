/*
 * Sends a join request built from the activity's departmentCode, memberName and remark. On success
 * it shows a confirmation toast, sets RESULT_OK and closes the screen.
 */
package net.melsavo.company.member.activity;

import android.app.Activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;

class SubmitJoinCallback extends TaskCallback<Void> {

    private final JoinDepartmentActivity activity;

    SubmitJoinCallback(JoinDepartmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected Void execute() throws Exception {
        activity.joinService.joinDepartment(activity.departmentCode, activity.memberName, activity.remark);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.showToast(R.string.member_join_submitted);
        activity.setResult(Activity.RESULT_OK);
        // A screen opened from registration goes back to the main screen through returnToMain. Any
        // other screen just finishes, so its caller receives RESULT_OK.
        if (activity.fromRegister) {
            activity.returnToMain();
        } else {
            activity.finish();
        }
    }
}
