package net.melsavo.company.member.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The wait after a verification code is sent: a 60 second countdown told to the listener once a
 * second on the main thread. The state survives a restart through saveState/restoreState.
 */
public class MemberRegister {
    public static final int WAIT_SECONDS = 60;
    private static final String END_KEY = "member_register_end";

    public interface MemberRegisterListener {
        void onTick(int secondsLeft);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MemberRegisterListener listener;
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
                listener.onTick((int) ((left + 999) / 1000));
            }
            handler.postDelayed(this, Math.min(1000, left));
        }
    };

    public void setListener(MemberRegisterListener listener) {
        this.listener = listener;
    }

    /** Starts the countdown anew. */
    public void start() {
        end = SystemClock.elapsedRealtime() + WAIT_SECONDS * 1000L;
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void saveState(Bundle outState) {
        outState.putLong(END_KEY, end);
    }

    /** Resumes a countdown kept by saveState; a null bundle is ignored. */
    public void restoreState(Bundle savedState) {
        if (savedState != null && savedState.getLong(END_KEY) > SystemClock.elapsedRealtime()) {
            end = savedState.getLong(END_KEY);
            handler.removeCallbacks(tick);
            tick.run();
        }
    }
}
