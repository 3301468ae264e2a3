/*
 * Loads ranking type 1 as a background task and refreshes the rank screen with it.
 */
package net.melsavo.company.member.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.member.CreditRank;
import net.melsavo.company.member.data.CreditServiceImpl;

class RankLoadTaskCallback extends TaskCallback<CreditRank> {

    private final CreditRunkActivity activity;

    RankLoadTaskCallback(CreditRunkActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected CreditRank execute() throws Exception {
        return new CreditServiceImpl().getRank(1);
    }

    @Override
    public void onSuccess(CreditRank rank) {
        // The user's own credit and the list are replaced before the adapter is notified, and
        // bindKing runs last so it reads the new data.
        activity.myCredit = rank.getMyCredit();
        activity.rankList.clear();
        activity.rankList.addAll(rank.getItems());
        activity.adapter.notifyDataSetChanged();
        activity.bindKing();
    }
}
