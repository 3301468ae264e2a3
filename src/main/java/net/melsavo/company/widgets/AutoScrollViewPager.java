/*
 * Advances its pages on a timer. startAutoScroll posts message 0 to ScrollHandler, which calls
 * scrollToNext and posts the next message after interval until stopAutoScroll removes it.
 * onTouchEvent pauses scrolling while a finger is down and restarts it on release, and
 * slideBorderMode decides whether the parent may take over a drag at the first or last page.
 * initScroller swaps ViewPager's private scroller for a FixedSpeedScroller, so
 * setScrollDurationFactor can change how long each page animation takes.
 */
package net.melsavo.company.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import cn.easybuild.android.log.Logger;

/**
 * An advanced ViewPager implementation which can scroll automatically.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final String TAG = AutoScrollViewPager.class.getName();

    /** 默认标记切换时间间隔 */
    public static final int DEFAULT_INTERVAL = 1500;

    /** 切换方向，左边 */
    public static final int DIRECTION_LEFT = 0;
    /** 切换方向，右边 */
    public static final int DIRECTION_RIGHT = 1;

    /** 无边际模式 */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    /** 关闭父容器滚动，bannerView将可以自由滚动 */
    public static final int SLIDE_BORDER_MODE_TO_SELF = 1;
    /** 允许往上滚动,关闭后当前bannerView不在滑动 */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    /** 默认边际模式 */
    public static final int DEFAULT_BORDER_MODE = 0;

    /** 处理轮播的handler */
    private android.os.Handler handler;
    /** 切换间隔时间 */
    private long interval = DEFAULT_INTERVAL;
    /** 切换方向 */
    private int direction = DIRECTION_RIGHT;
    /** 是否循环 */
    private boolean cycle = true;
    /** 触摸时是否停止滚动 */
    private boolean stopScrollWhenTouch = true;
    /** 触摸状态下父容器是否分离事件 */
    private int slideBorderMode = DEFAULT_BORDER_MODE;
    /** 是否开启边际动画 */
    private boolean borderAnimation = true;

    /** 是否滚动 */
    private boolean started = false;
    /**
     * Set only when a touch paused a running scroll, so ACTION_UP restarts scrolling only if it
     * was active before.
     */
    private boolean resumeAfterTouch = false;

    /**
     * Latest x of the touch; compared with downX to find the drag direction at the border pages.
     */
    private float touchX = 0;
    private float downX = 0;

    /** 速度选择器 */
    private FixedSpeedScroller scroller = null;

    /**
     * 构造器
     *
     * @param context
     */
    public AutoScrollViewPager(Context context) {
        super(context);

        // Builds the handler and installs the custom scroller before any scrolling can be
        // requested.
        initHandler();
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     */
    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHandler();
    }

    private void initHandler() {
        handler = new ScrollHandler();
        initScroller();
    }

    /**
     * 开始自动滚动.
     */
    public void startAutoScroll() {
        started = true;
        // The first page change comes after one full interval, not at once.
        sendScrollMessage(interval);
    }

    /**
     * 延时开始滚动.
     *
     * @param delayTimeInMills
     */
    public void startAutoScrollDelayed(int delayTimeInMills) {
        started = true;
        sendScrollMessage(delayTimeInMills);
    }

    /**
     * 停止自动滚动.
     */
    public void stopAutoScroll() {
        started = false;
        // Removing message 0 ends the repost chain in ScrollHandler.
        handler.removeMessages(0);
    }

    /**
     * 设置Scroller (ViewPager动画)时间的系数。
     *
     * @param factor 系数
     */
    public void setScrollDurationFactor(double factor) {
        scroller.setScrollDurationFactor(factor);
    }

    /**
     * 将信息加入handler队列，滚动到下一个。
     *
     * @param delayTimeInMills
     */
    private void sendScrollMessage(long delayTimeInMills) {
        // Clearing any pending message first keeps at most one scheduled, so repeated start calls
        // do not stack up and speed up paging.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayTimeInMills);
    }

    /**
     * 初始化滚动scroller
     */
    private void initScroller() {
        try {
            // Looks up ViewPager's private field names; if either lookup fails the exception is
            // logged and the default scroller stays in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new FixedSpeedScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception ex) {
            Logger.error(TAG, ex.getMessage());
        }
    }

    /**
     * 滚动到下一个。
     */
    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int count;
        // With no adapter, or with 0 or 1 pages, there is nothing to move to.
        if (adapter == null || (count = adapter.getCount()) <= 1) {
            return;
        }

        // For example, with 3 pages moving right from page 2, nextItem is 3 and equals count, so
        // with cycle on it wraps to 0; moving left from page 0 gives -1 and wraps to page 2. With
        // cycle off the pager stays put but the handler keeps reposting.
        int nextItem = (direction == DIRECTION_LEFT) ? --currentItem : ++currentItem;
        if (nextItem < 0) {
            if (cycle) {
                setCurrentItem(count - 1, borderAnimation);
            }
        } else if (nextItem == count) {
            if (cycle) {
                setCurrentItem(0, borderAnimation);
            }
        } else {
            // Steps inside the range always animate; only the wrap-around jumps use
            // borderAnimation.
            setCurrentItem(nextItem, true);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // 处理触摸
        if (stopScrollWhenTouch) {
            // DOWN or MOVE while running pauses auto scrolling. The next UP restarts it.
            if ((ev.getAction() == MotionEvent.ACTION_DOWN
                    || ev.getAction() == MotionEvent.ACTION_MOVE) && started) {
                // Remembers that this touch paused scrolling, so the matching UP can restart it.
                resumeAfterTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && resumeAfterTouch) {
                resumeAfterTouch = false;
                startAutoScroll();
            }
        }

        // 处理边际
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT
                || slideBorderMode == SLIDE_BORDER_MODE_TO_SELF) {
            // downX is set only on ACTION_DOWN, so later events compare against where the finger
            // first touched.
            touchX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = touchX;
            }

            int currentItem = getCurrentItem();
            int count;
            PagerAdapter adapter = getAdapter();
            count = adapter == null ? 0 : adapter.getCount();

            // True at the first page when the finger has not moved left of its start, or at the
            // last page when it has not moved right, i.e. dragging past the edge.
            if ((currentItem == 0 && downX <= touchX) ||
                    (currentItem == count - 1 && downX >= touchX)) {
                if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    // Lets the parent intercept, so the drag moves the parent instead of this
                    // pager.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (slideBorderMode == SLIDE_BORDER_MODE_TO_SELF) {
                    if (count > 1) {
                        // Jumps to the mirrored page: with 4 pages, page 0 goes to 3 and page 3
                        // goes to 0.
                        setCurrentItem(count - currentItem - 1, borderAnimation);
                    }

                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                // Returns early so the final call cannot undo the parent's permission set above.
                return super.onTouchEvent(ev);
            }
        }
        // 在一般状态下，不让父容器处理该事件
        getParent().requestDisallowInterceptTouchEvent(true);

        // Outside the border cases the parent is always told not to intercept, so the pager keeps
        // the horizontal drag.
        return super.onTouchEvent(ev);
    }

    /* ======================= setter and getter ===================== */
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        // The new value applies from the next repost; an already scheduled message keeps its old
        // delay.
        this.interval = interval;
    }

    public int getDirection() {
        // Any value other than DIRECTION_LEFT reads as right, matching scrollToNext, which moves
        // right for every non-left value.
        return (direction == DIRECTION_LEFT) ? DIRECTION_LEFT : DIRECTION_RIGHT;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public boolean isBorderAnimation() {
        return borderAnimation;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    /* ======================= inner class ====================== */
    private class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // Scrolls and then schedules the next message, keeping the chain alive until
                    // stopAutoScroll removes it.
                    scrollToNext();
                    sendScrollMessage(interval);
                    break;
                default:
                    break;
            }
        }
    }
}
