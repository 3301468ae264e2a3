/*
 * Scroller that scales every startScroll duration by a settable factor; for example, factor 2
 * turns a 250 ms scroll into 500 ms.
 */
package net.melsavo.company.widgets;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

    private double factor = 1;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double factor) {
        this.factor = factor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int, and the default factor of 1 leaves durations unchanged.
        super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
    }
}
