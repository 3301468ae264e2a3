/*
 * Fetches the current user's credit through the activity's creditService as a background task and
 * hands the result to the activity's bindCreditSummary.
 */
package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.CreditInfo;

class CreditInfoTaskCallback extends TaskCallback<CreditInfo> {

    private final CreditListActivity activity;

    CreditInfoTaskCallback(CreditListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected CreditInfo execute() throws Exception {
        return activity.creditService.getMyCredit();
    }

    @Override
    public void onSuccess(CreditInfo info) {
        activity.bindCreditSummary(info);
    }
}
