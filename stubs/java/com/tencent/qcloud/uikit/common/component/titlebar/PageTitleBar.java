// Stand-in for Tencent TUIKit: a title bar with a back view on the left, the title, and an optional right icon.
package com.tencent.qcloud.uikit.common.component.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PageTitleBar extends LinearLayout {
    private final TextView left;
    private final TextView title;
    private final ImageView right;

    public PageTitleBar(Context context) {
        this(context, null);
    }

    public PageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        left = new TextView(context);
        left.setText("<");
        left.setPadding(0, 0, pad, 0);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        right = new ImageView(context);
        right.setVisibility(GONE);
        addView(left);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right);
    }

    public void setLeftClick(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setRightIcon(int resId) {
        right.setImageResource(resId);
        right.setVisibility(VISIBLE);
    }

    public void setRightClick(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
