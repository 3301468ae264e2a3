/*
 * A ViewPager whose swiping can be switched off, and is switched off by default. While it is
 * disabled, both touch entry points return false without reaching ViewPager, so the user cannot
 * drag between pages. Code can still change pages through setCurrentItem or scrollToNextPage.
 * setCanScroll turns finger swiping on or off at any time.
 */
package net.melsavo.company.course.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CanScrollViewPager extends ViewPager {
    public CanScrollViewPager(Context context) {
        super(context);
    }

    public CanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts false, so swiping stays off until setCanScroll(true) is called.
     */
    private boolean scrollEnabled = false;

    public void setCanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * These overrides only delegate, so programmatic paging is unaffected by scrollEnabled.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /** Moves to the next page, if there is one. */
    public void scrollToNextPage() {
        // Animates to the next page because smoothScroll is true, even while touch swiping is
        // disabled.
        setCurrentItem(getCurrentItem() + 1, true);
    }

    // 重写这两个public方法
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so it goes back to the parent view.
        return (this.scrollEnabled) ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while disabled lets touches still reach the views inside each page.
        return this.scrollEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

}
