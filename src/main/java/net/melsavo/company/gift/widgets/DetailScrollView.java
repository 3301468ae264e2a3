/*
 * ScrollView that reports each vertical scroll offset to a listener, and that can be told to stop
 * intercepting touches so its child views get them.
 */
package net.melsavo.company.gift.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DetailScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrolly(DetailScrollView view, int y);
    }

    private OnScrollListener listener;
    /**
     * While true, this view never takes touch events from its children.
     */
    private boolean flag;

    public DetailScrollView(Context context) {
        super(context);
    }

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When flag is set, this returns false without asking the ScrollView, so nested scrolling
        // children keep the gesture.
        return !flag && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Reports the new top offset, t, after the base class has handled the change.
            listener.onScrolly(this, t);
        }
    }
}
