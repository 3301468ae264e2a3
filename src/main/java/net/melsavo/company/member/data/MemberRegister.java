/*
 * Runs a resend countdown of WAIT_SECONDS and reports whole seconds left to a listener, then calls
 * onFinish at zero. The deadline is kept as an elapsedRealtime value, so it can be stored in a
 * Bundle and resumed after the activity is recreated.
 */
package net.melsavo.company.member.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MemberRegister {
    public static final int WAIT_SECONDS = 60;
    private static final String END_KEY = "member_register_end";

    public interface MemberRegisterListener {
        void onTick(int secondsLeft);

        void onFinish();
    }

    /**
     * Bound to the main looper, so the ticks and every listener callback run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MemberRegisterListener listener;
    /**
     * Deadline in elapsedRealtime milliseconds. It is reset to 0 once the countdown finishes,
     * which is also what saveState then stores.
     */
    private long end;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = end - SystemClock.elapsedRealtime();
            if (left <= 0) {
                end = 0;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                // Rounds up so a partial second still shows: 1500 ms left reports 2, and 1 ms left
                // reports 1.
                listener.onTick((int) ((left + 999) / 1000));
            }
            // Waits at most one second, and less when under a second remains, so onFinish fires
            // right at the deadline.
            handler.postDelayed(this, Math.min(1000, left));
        }
    };

    public void setListener(MemberRegisterListener listener) {
        this.listener = listener;
    }

    public void start() {
        end = SystemClock.elapsedRealtime() + WAIT_SECONDS * 1000L;
        // Dropping any queued tick stops a restart from running two chains at once.
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void saveState(Bundle outState) {
        outState.putLong(END_KEY, end);
    }

    public void restoreState(Bundle savedState) {
        // Resumes only when the stored deadline is still ahead, so a finished or expired countdown
        // stays idle.
        if (savedState != null && savedState.getLong(END_KEY) > SystemClock.elapsedRealtime()) {
            end = savedState.getLong(END_KEY);
            handler.removeCallbacks(tick);
            tick.run();
        }
    }
}
