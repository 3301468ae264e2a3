/*
 * Resets the password as a background task using the username, verification code and new password
 * stored on the activity, then shows a confirmation toast and closes the screen.
 */
package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;

class ResetTaskCallback extends TaskCallback<Void> {
    private final ForgetPasswordActivity activity;

    ResetTaskCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        // These three activity fields must be set before the task runs.
        activity.memberService.resetPassword(activity.username, activity.vcode, activity.password);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.showToast(R.string.member_reset_password_done);
        activity.finish();
    }
}
