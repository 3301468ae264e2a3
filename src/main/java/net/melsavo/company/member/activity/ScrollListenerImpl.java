/*
 * Passes the scroll view's new vertical offset to the rank screen so it can place its title; the
 * horizontal values are ignored.
 */
package net.melsavo.company.member.activity;

import net.melsavo.company.member.ReboundScrollview;

class ScrollListenerImpl implements ReboundScrollview.OnScrollListener {

    private final CreditRunkActivity activity;

    ScrollListenerImpl(CreditRunkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        activity.adjustTitlePosition(t);
    }
}
