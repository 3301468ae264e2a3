/*
 * Registers a member from the username, password, display name, gender and code held on the
 * activity. On success it marks the activity as registered and shows a confirm dialog that offers
 * to log in, with activity.loginConfirm as its listener.
 */
package net.melsavo.company.im.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.util.DialogUtils;

class RegisterTask extends TaskCallback<MemberInfo> {
    private final RegisterActivityIM activity;

    RegisterTask(RegisterActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        return activity.memberService.register(activity.username, activity.password, activity.displayName, activity.gender, activity.vcode);
    }

    @Override
    public void onSuccess(MemberInfo member) {
        // Set before the dialog appears, so the flag is already true whichever button the user
        // picks.
        activity.registered = true;
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.member_register_success),
                activity.getString(R.string.member_register_login_confirm), activity.loginConfirm, false);
    }
}
