/*
 * Sets the gift list layout and the spacing between gift rows.
 */
package net.melsavo.company.gift.activity;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.gift.Gift;

public abstract class BaseGiftListActivity extends BaseListActivity<Gift> {

    @Override
    protected int getLayoutId() {
        return R.layout.gift_pull_to_refresh_layout;
    }

    /**
     * Has no override marker, so it runs only if the base class or a subclass calls it.
     */
    protected void initViews() {
        listView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.gift_list_view_margin));
    }
}
