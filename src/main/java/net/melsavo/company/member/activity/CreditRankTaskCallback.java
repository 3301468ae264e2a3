/*
 * Loads a ranking for the activity's current pager page and fills its rank area: the week summary,
 * a fixed set of place views, and a title.
 */
package net.melsavo.company.member.activity;

import android.view.View;

import java.util.Map;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.member.CreditRank;

class CreditRankTaskCallback extends TaskCallback<CreditRank> {

    private final CreditListActivity activity;
    private int type;

    CreditRankTaskCallback(CreditListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPrepare(Map<String, Object> params) {
        // The page index is read before the background step and used as the rank type, so execute
        // does not touch the pager.
        type = activity.viewPager.getCurrentItem();
    }

    @Override
    protected CreditRank execute() throws Exception {
        return activity.creditService.getRank(type);
    }

    @Override
    public void onSuccess(CreditRank rank) {
        activity.bindWeekRank(rank);
        // Example: with three place views and two ranked items, views 0 and 1 are bound and view 2
        // is hidden.
        for (int i = 0; i < activity.placeViews.size(); i++) {
            if (i < rank.getItems().size()) {
                activity.bindRankItem(rank.getItems().get(i), activity.placeViews.get(i));
            } else {
                activity.placeViews.get(i).setVisibility(View.GONE);
            }
        }
        // Type 1 shows the week title; any other type shows the organization title.
        activity.rankTitleValue.setText(type == 1 ? R.string.credit_rank_week_title : R.string.credit_rank_organization_title);
    }
}
