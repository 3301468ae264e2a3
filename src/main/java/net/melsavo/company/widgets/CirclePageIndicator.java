/*
 * Draws one dot per page of an attached ViewPager, centered in the view, white for the current
 * page and gray for the others. setViewPager registers a listener that redraws on each page
 * selection. Nothing is drawn until a pager with an adapter is attached.
 */
package net.melsavo.company.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot radius is 3 dp converted to pixels.
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Another listener is added to the pager on every call.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Dot centers are four radii apart, which leaves a gap of two radii between dots.
        float step = radius * 4;
        // This left offset centers the row of dots: for example, width 100, radius 3 and count 3
        // give step 12 and x = (100 - 24) / 2 = 38, so the dots sit at 38, 50 and 62.
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
