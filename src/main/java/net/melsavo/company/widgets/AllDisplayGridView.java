/*
 * GridView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent without scrolling itself, and shows no selection highlight.
 */
package net.melsavo.company.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 全部显示的GridView.
 */
public class AllDisplayGridView extends GridView{

    /**
     * 构造器
     *
     * @param context
     */
    public AllDisplayGridView(Context context) {
        super(context);
        // A fully transparent selector, so touched cells draw no highlight.
        setSelector(new ColorDrawable(0x00000000));
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     */
    public AllDisplayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelector(new ColorDrawable(0x00000000));
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public AllDisplayGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSelector(new ColorDrawable(0x00000000));
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so shifting MAX_VALUE right by 2 gives
        // the largest size that fits; in AT_MOST mode GridView then sums the row heights and
        // reports its whole content height.
        int exSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, exSpec);
    }
}
