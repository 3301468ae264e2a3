/*
 * Drops clicks that arrive within 500 ms of the last accepted one and passes the rest to
 * onSingleClick.
 */
package net.melsavo.company.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long INTERVAL_MS = 500;
    /**
     * Starting at -500 lets the first click through even right after boot.
     */
    private long lastClick = -INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
