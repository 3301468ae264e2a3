/*
 * ViewPager that ignores all touch input: it never intercepts its children's events and never
 * consumes its own. Pages change only through code, such as setCurrentItem.
 */
package net.melsavo.company.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollerViewPaper extends ViewPager {

    public NoScrollerViewPaper(Context context) {
        super(context);
    }

    public NoScrollerViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves touches to the children, so swipes never start a page drag.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
