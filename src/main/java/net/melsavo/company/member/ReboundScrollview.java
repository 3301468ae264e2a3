/*
 * Adds an elastic overscroll to a ScrollView. When the first child sits at the top or bottom
 * scroll edge, finger moves shift that child by a fraction of the drag, and on release it animates
 * back. originalRect is the shared state: it is empty while idle, takes the child's bounds on the
 * first edge move, and is cleared by restoreContent. Scroll position changes also go to an
 * optional OnScrollListener before the normal ScrollView handling.
 */
package net.melsavo.company.member;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ReboundScrollview extends ScrollView {

    // 移动因子
    private static final int DRAG_FACTOR = 3;

    private OnScrollListener scrollListener;

    private float lastY;

    /**
     * Only the first child is tracked. With no child, every touch goes straight to ScrollView.
     */
    private View contentView;

    /**
     * Empty means no rebound is in progress. Non-empty holds the child's layout bounds from before
     * the drag moved it.
     */
    private Rect originalRect = new Rect();

    public ReboundScrollview(Context context) {

        super(context);
    }

    public ReboundScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReboundScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        // Children exist only once inflation has finished, so the content view is captured here
        // rather than in a constructor.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        if (null == contentView) {
            result = super.onTouchEvent(ev);
        } else {
            // The rebound state is updated first, and ScrollView still gets the event afterwards,
            // so normal scrolling keeps working.
            handleTouch(ev);
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    /**
     * 处理滑动事件，这里我们规则是，当ScrollView滑动到顶部或者底部的时候，我们可以添加移动效果
     */
    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指抬起来的时候，我们就可以直接返回原来的状态
                if (isReboundActive()) {
                    restoreContent();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = ev.getY();

                // The difference is cast to int and then divided by DRAG_FACTOR. For lastY 500 and
                // currentY 470, that is 30 / 3 = 10. Integer division truncates, so any move under
                // 3 pixels gives 0.
                int deltaY = (int) (lastY - currentY) / DRAG_FACTOR;

                // Updated on every move, so each delta is measured from the previous event rather
                // than from the DOWN point.
                lastY = currentY;

                if (isAtEdge()) {
                    // 如果初始化rect为空，我们在这里取得的是绝对矩形区域
                    if (originalRect.isEmpty()) {
                        // The first edge move only records the bounds and returns without moving
                        // anything, so the content starts shifting from the second move.
                        originalRect.set(contentView.getLeft(),
                                contentView.getTop(), contentView.getRight(),
                                contentView.getBottom());
                        return;
                    }

                    // A finger moving down gives a negative deltaY, so top and bottom grow and the
                    // child slides down. Moving up does the opposite.
                    int top = contentView.getTop() - deltaY;
                    int bottom = contentView.getBottom() - deltaY;
                    // layout repositions the child directly without changing the scroll offset, so
                    // getScrollY still reads the edge value on the next move.
                    contentView.layout(contentView.getLeft(), top,
                            contentView.getRight(), bottom);
                }
                break;
        }
    }

    /**
     * 从屏幕的顶部向底部移动，然后返回
     */
    public void restoreContent() {
        // translateAnimation x,y轴移动
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                contentView.getTop(), originalRect.top);
        animation.setDuration(200);
        contentView.startAnimation(animation);

        // The child is placed back at its recorded bounds right after the animation is started.
        contentView.layout(originalRect.left, originalRect.top,
                originalRect.right, originalRect.bottom);

        // Clearing the rect marks the rebound as finished. isReboundActive then returns false, and
        // the next edge move records fresh bounds.
        originalRect.setEmpty();
    }

    /**
     * 此时应不应该移动
     *
     * @return true这种情况下，UP的时候我们可以把它赶回去的。
     */
    public boolean isReboundActive() {
        // True only between the first edge move and the release or cancel that restores the
        // content.
        return !originalRect.isEmpty();
    }

    /**
     * 此时是否需要执行移动相应的方法。
     */
    public boolean isAtEdge() {
        boolean result = false;

        // 向下滑动的高度
        int scrollY = getScrollY();

        // This is the largest scroll offset. For example, a 1500-high child in a 600-high view
        // gives 900, so a scrollY of 0 or 900 counts as an edge.
        int height = contentView.getMeasuredHeight() - getHeight();

        // The test uses exact equality. Content shorter than the view gives a negative height, and
        // then only a scrollY of 0 matches.
        if (scrollY == 0 || scrollY == height) {
            result = true;
        }
        return result;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is optional and runs before super. When it is null, scroll changes just
        // reach ScrollView.
        if (null != scrollListener) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public static interface OnScrollListener {

        public void onScrolled(int l, int t, int oldl, int oldt);

    }

}
