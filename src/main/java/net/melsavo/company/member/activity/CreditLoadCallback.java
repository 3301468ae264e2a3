/*
 * Loads credit data as a background task for the member held in the activity's creditInfo and
 * passes the result to showCredit.
 */
package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.data.CreditServiceImpl;

class CreditLoadCallback extends TaskCallback<CreditInfo> {

    private final MyCreditActivity activity;

    CreditLoadCallback(MyCreditActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected CreditInfo execute() throws Exception {
        CreditInfo other = activity.creditInfo;
        // With no creditInfo on the activity, the service is called with a null member id.
        return new CreditServiceImpl().getCredit(other != null ? other.getMember().getId() : null);
    }

    @Override
    public void onSuccess(CreditInfo info) {
        activity.showCredit(info);
    }
}
