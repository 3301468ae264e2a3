/*
 * Draws a horizontal row of evenly spaced dots centred in the view, one per page, with the current
 * page's dot in the select color and the rest in the normal color. Each setter stores its value
 * and calls invalidate, so onDraw repaints with the new state. Nothing checks ranges, so a
 * pageCurrent outside 0 to pageCount-1 leaves every dot in the normal color.
 */
package net.melsavo.company.gift.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectColor = 0xfff25811;
    private int normalColor = 0xff888888;
    private int pageCount;
    private int pageCurrent;

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setPageCount(int count) {
        pageCount = count;
        invalidate();
    }

    public void setPageCurrent(int page) {
        pageCurrent = page;
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageCurrent() {
        return pageCurrent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is 4dp converted to pixels, and the spacing between dot centres is three
        // radii.
        float radius = 4 * getResources().getDisplayMetrics().density;
        float step = radius * 3;
        // x is the centre of the first dot, chosen so the whole row is centred. Example: width
        // 300px, density 1, radius 4, step 12 and 5 pages give (300-48)/2 = 126, so dots sit at
        // 126, 138, 150, 162 and 174. With pageCount 0 the loop draws nothing.
        float x = (getWidth() - step * (pageCount - 1)) / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == pageCurrent ? selectColor : normalColor);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
