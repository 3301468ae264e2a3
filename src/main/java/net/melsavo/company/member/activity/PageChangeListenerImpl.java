/*
 * Keeps the credit list screen in step with its pager. The matching tab button is checked, the
 * rank area is hidden on page 0 and shown and reloaded on any other page, and the selected page is
 * refreshed.
 */
package net.melsavo.company.member.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListenerImpl implements ViewPager.OnPageChangeListener {

    private final CreditListActivity activity;

    PageChangeListenerImpl(CreditListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabButtons.get(position).setChecked(true);
        if (position == 0) {
            activity.rankView.setVisibility(View.GONE);
        } else {
            activity.rankView.setVisibility(View.VISIBLE);
            // Each visit to a page other than 0 starts a new rank load.
            activity.executeTask(activity.rankListener);
        }
        activity.pagerAdapter.refreshPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
