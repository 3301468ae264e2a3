/*
 * Draws a row of gray dots and one colored dot that slides over them to mark how far a paged
 * banner has scrolled. layoutDots sets the dot count and the first dot's center from the given
 * width, setProgress moves the active dot and asks for a redraw, and onDraw paints both from that
 * shared state in pixels.
 */
package net.melsavo.company.gift.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.easybuild.android.core.model.ImageSize;
import net.melsavo.company.R;

public class DetailBannerIndicator extends View {

    private int dotCount;
    private Paint activePaint;
    private Paint dotPaint;
    private int startX = 540;
    private int centerY = 50;
    private int dotRadius = 10;
    private int activeOffset;

    public DetailBannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i=0;i<dotCount;i++){
            // Centers sit three radii apart, so with radius 10 the dots are at startX, startX+30,
            // startX+60 and so on.
            int centerX = startX + dotRadius * 3 * i;
            canvas.drawCircle(centerX,centerY,dotRadius,dotPaint);
        }

        canvas.drawCircle(startX + activeOffset,centerY,dotRadius,activePaint);

    }

    private void initPaints() {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.GRAY);

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = getResources().getColor(R.color.gift_list_text_color_4c);
        activePaint.setColor(color);
    }

    public void setProgress(int page, float offset){
        // The page index and fractional offset become one pixel shift on the same 3-radius grid:
        // page 1 with offset 0.5 gives 30 + 15 = 45, halfway between the second and third dots.
        activeOffset = dotRadius * page * 3 + (int)(3.0F * offset * dotRadius);
        invalidate();
    }

    public void layoutDots(ImageSize metrics, int count){
        // With radius 10 and 5 dots this is 80 + 120 = 200, so on a 1080-wide image startX becomes
        // 540 - 100 = 440.
        int dotTotalWidth = dotRadius * 8 + 3 * (count - 1) * dotRadius;

        startX = metrics.width/2 - dotTotalWidth/2;
        dotCount = count;
    }
}
