/*
 * Stacks two children vertically and slides both by one shared offsetY, so a drag can pull the
 * second child up over the whole container height and push it back down. dispatchTouchEvent
 * changes offsetY while a finger drags. On release between the two rest positions it picks a
 * target and starts a MessageTimer, whose ticks reach the Handler on the view's thread and step
 * offsetY toward 0 or -maxOffset. Every change requests a layout, and onLayout places the children
 * from offsetY. The children's touch listeners decide whether dragging may start, and setState
 * reports each change of the resting state to the listener.
 */
package net.melsavo.company.gift.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollViewContainer extends RelativeLayout {

    /**
     * The first measure captures the height and both children once, so later size changes do not
     * update maxOffset.
     */
    private boolean initialized = false;
    MessageTimer scroller;
    /**
     * Range of the slide: offsetY runs from 0, with the top view shown, to -maxOffset, where the
     * bottom view fills the container.
     */
    int maxOffset;
    private VelocityTracker velocityTracker;
    onScrollViewContainerListener listener;

    /** Told when the bottom view has covered the top view, and when the top view is back. */
    public interface onScrollViewContainerListener {
        void onCloseTopView(View v);

        void onOpenTopView();
    }

    public static final int STATE_TOP = 0;
    public static final int STATE_BOTTOM = 1;
    public static final int STATE_IDLE = 2;

    /**
     * Pixels moved per tick; a tick every 2 ms nominally covers a 1000-pixel height in about 154
     * ticks.
     */
    public static final float SCROLL_FACTOR = 6.5f;

    /**
     * Built with the no-argument constructor, this Handler runs on the creating thread's looper,
     * so timer ticks change offsetY and layout there and not on the Timer thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // STATE_TOP as target: slide up until the bottom view fills the container
            if (targetState == STATE_TOP) {
                // A step can overshoot, for example from -maxOffset+1 to -maxOffset-5.5; the next
                // tick clamps it and stops the timer.
                if (offsetY > -maxOffset) {
                    offsetY -= SCROLL_FACTOR;
                } else {
                    offsetY = -maxOffset;
                    scroller.cancel();
                    setState(STATE_BOTTOM);
                }
            }

            // STATE_BOTTOM as target: slide down until the top view is shown again
            if (targetState == STATE_BOTTOM) {
                if (offsetY < 0) {
                    offsetY += SCROLL_FACTOR;
                } else {
                    offsetY = 0;
                    scroller.cancel();
                    setState(STATE_TOP);
                }
            }

            // A relayout happens on every tick, including while targetState is still STATE_IDLE.
            requestLayout();
        }

    };
    boolean canPullUp;
    boolean canPullDown;
    float offsetY;
    /**
     * Named by the state being left: STATE_TOP animates down to -maxOffset, and STATE_BOTTOM
     * animates up to 0.
     */
    int targetState = STATE_IDLE;
    int state = STATE_TOP;
    private int width;
    private View topView;
    private View bottomView;
    private float lastY;
    /**
     * Dragging happens only while this is 0. A move that cannot drag raises it and blocks the rest
     * of that gesture. A pointer change sets -1, so exactly one move is skipped, which resyncs
     * lastY to the new primary pointer without a jump.
     */
    private int ignoredMoves;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
        case MotionEvent.ACTION_DOWN:

            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            } else {
                velocityTracker.clear();
            }

            // Resetting lastY makes the first move's delta relative to where this finger went
            // down.
            lastY = event.getY();
            velocityTracker.addMovement(event);
            ignoredMoves = 0;

            break;

        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            ignoredMoves = -1;
            break;

        case MotionEvent.ACTION_UP:
            lastY = event.getY();
            velocityTracker.addMovement(event);
            // Velocity is in pixels per 700 ms, so the 500 threshold below is about 714 pixels per
            // second.
            velocityTracker.computeCurrentVelocity(700);

            float velocityY = velocityTracker.getYVelocity();

            // Already at a rest position, so no animation is needed.
            if (offsetY == 0 || offsetY == -maxOffset) {
                // on top or on bottom, do nothing;
            } else { // not at top and not at bottom

                // For a slow release the position decides: with maxOffset 1000, integer half is
                // 500, and offsetY -600 animates to -1000 while -400 returns to 0.
                if (Math.abs(velocityY) < 500) {

                    if (offsetY <= -maxOffset / 2) {
                        targetState = STATE_TOP;
                    } else if (offsetY > -maxOffset / 2) {
                        targetState = STATE_BOTTOM;
                    }

                } else {
                    // For a fast fling the direction decides; negative velocity means the finger
                    // moved up, so the bottom view is revealed.
                    if (velocityY < 0) {
                        targetState = STATE_TOP;
                    } else {
                        targetState = STATE_BOTTOM;
                    }
                }

                // The first tick fires at once and the next ones follow every 2 ms; schedule
                // replaces any task that is still running.
                scroller.schedule(2);

                // recycle the velocity tracker if released
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

            }

            break;

        case MotionEvent.ACTION_MOVE:
            velocityTracker.addMovement(event);

            // Pulling up needs the top child to report that it cannot scroll further down, the
            // container to be at rest on top, and no skipped move in this gesture.
            if (canPullUp && state == STATE_TOP && ignoredMoves == 0) {
                offsetY = offsetY + (event.getY() - lastY);

                if (offsetY > 0) {
                    offsetY = 0;
                    state = STATE_TOP;
                } else if (offsetY < -maxOffset) {
                    offsetY = -maxOffset;
                    setState(STATE_BOTTOM);
                }

                // After more than 8 pixels of drag, the event reaches the children as a cancel, so
                // they drop the gesture instead of scrolling or clicking.
                if (offsetY < -8) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }

            } else if (canPullDown && state == STATE_BOTTOM && ignoredMoves == 0) {
                offsetY = offsetY + (event.getY() - lastY);

                if (offsetY < -maxOffset) {
                    offsetY = -maxOffset;
                    state = STATE_BOTTOM;
                } else if (offsetY > 0) {
                    offsetY = 0;
                    setState(STATE_TOP);
                }

                // This mirrors the pull-up case: a cancel is sent once the drag is more than 8
                // pixels away from -maxOffset.
                if (offsetY > (8 - maxOffset)) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }

            } else {
                ignoredMoves++;
            }

            // lastY is updated even for ignored moves, so a drag that resumes measures from the
            // latest finger position.
            lastY = event.getY();
            requestLayout();

            break;
        }

        // Children always see the event, possibly turned into a cancel, and returning true keeps
        // the rest of the gesture coming to this container.
        super.dispatchTouchEvent(event);

        return true;
    }

    private OnTouchListener topTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // pulling up is allowed once the top view cannot scroll further down
            canPullUp = !v.canScrollVertically(1);
            return false;
        }
    };

    private OnTouchListener bottomTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // pulling down is allowed once the bottom view is scrolled to its top
            canPullDown = !v.canScrollVertically(-1);
            return false;
        }
    };

    private void setState(int newState) {
        // The listener fires only on a real change: STATE_BOTTOM reports the covered top view, and
        // any other new state reports that it reopened.
        if (newState != state && listener != null) {
            if (newState == STATE_BOTTOM) {
                listener.onCloseTopView(topView);
            } else {
                listener.onOpenTopView();
            }
        }
        state = newState;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The given bounds are ignored. With top height 1000 and offsetY -400, the top child spans
        // -400..600 and the bottom child starts at 600.
        this.topView.layout(0, (int) offsetY, width, topView.getMeasuredHeight() + (int) offsetY);
        bottomView.layout(0, topView.getMeasuredHeight() + (int) offsetY, width, (topView.getMeasuredHeight() + (int) offsetY)
                + bottomView.getMeasuredHeight());

    }

    public ScrollViewContainer(Context context) {
        super(context);
        initScroller();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    private void initScroller() {
        scroller = new MessageTimer(handler);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!initialized) {
            initialized = true;
            maxOffset = getMeasuredHeight();
            width = getMeasuredWidth();
            // This expects child 0 to be the top view and child 1 the bottom view.
            topView = getChildAt(0);
            bottomView = getChildAt(1);

            bottomView.setOnTouchListener(bottomTouchListener);
            topView.setOnTouchListener(topTouchListener);
        }
    }

    public void setOnScrollViewContainerListener(onScrollViewContainerListener l) {
        listener = l;
    }

    /**
     * Holds one Timer thread per container with at most one periodic task; cancel stops the ticks
     * but keeps the Timer.
     */
    class MessageTimer {

        private TickTask task;
        private Handler handler;
        private Timer timer;

        public MessageTimer(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        public void schedule(long interval) {
            if (task != null) {
                task.cancel();
                task = null;
            }

            task = new TickTask(handler);
            // Fixed-delay repetition with no initial delay.
            timer.schedule(task, 0, interval);
        }

        public void cancel() {
            if (task != null) {
                task.cancel();
                task = null;
            }
        }

        class TickTask extends TimerTask {
            private Handler handler;

            public TickTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // Each tick sends an empty message; the Handler reads targetState to decide the
                // step.
                this.handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * The bottom child's touch listener overwrites this value on its next touch.
     */
    public void setCanPullDown(boolean canPull) {
        canPullDown = canPull;
    }
}
