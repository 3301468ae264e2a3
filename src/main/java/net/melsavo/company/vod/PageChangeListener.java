/*
 * Forwards ViewPager page selection to VodDetialActivity.updateTabColors so the activity can
 * restyle its tabs for the new position. Scroll progress and scroll-state changes are ignored.
 */
package net.melsavo.company.vod;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final VodDetialActivity activity;

    PageChangeListener(VodDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateTabColors(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
