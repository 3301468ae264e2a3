package net.melsavo.company.gift.activity;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.gift.Gift;

/**
 * A paged, pull-to-refresh list of gifts. The base maps a tap through the list's header count,
 * so a header added by a subclass keeps taps on the right gift.
 */
public abstract class BaseGiftListActivity extends BaseListActivity<Gift> {

    @Override
    protected int getLayoutId() {
        return R.layout.gift_pull_to_refresh_layout;
    }

    /** Spaces the gift rows apart; the base has built the list in onCreate. */
    protected void initViews() {
        listView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.gift_list_view_margin));
    }
}
