/*
 * Task that calls bindMobile on the activity's staff and vcode with true as the third argument. On
 * success it keeps the returned member as the new staff and then shows a confirm dialog handled by
 * activity.dialogListener.
 */
package net.melsavo.company.im.activity;

import net.melsavo.company.R;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.util.DialogUtils;

import cn.easybuild.android.task.TaskCallback;

class BindMobileStaffTask extends TaskCallback<MemberInfo> {

    private final BindMobileActivity activity;

    BindMobileStaffTask(BindMobileActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public MemberInfo execute(Object... args) throws Exception {
        return activity.memberApi.bindMobile(activity.staff, activity.vcode, true);
    }

    @Override
    public void onSuccess(MemberInfo member) {
        if (member != null) {
            // A null result keeps the previous staff, so the dialog listener still has a staff to
            // return.
            activity.staff = member;
        }
        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.member_complete_account_alert_title),
                activity.getString(R.string.im_bind_mobile_done), activity.dialogListener, false);
    }
}
