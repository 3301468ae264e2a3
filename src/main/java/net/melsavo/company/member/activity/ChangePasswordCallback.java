/*
 * Task that changes the password using the oldPassword and newPassword fields the activity filled
 * in; the args passed to execute are not read. On success it shows a confirmation toast and closes
 * the screen.
 */
package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;

class ChangePasswordCallback extends TaskCallback<Void> {
    private final ChangePasswordActivity activity;

    ChangePasswordCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        activity.memberService.changePassword(activity.oldPassword, activity.newPassword);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.showToast(R.string.member_change_pwd_done);
        activity.finish();
    }
}
