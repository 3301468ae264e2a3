/*
 * Image view that loads from a URL through SmartImageView. It draws any non-null bitmap set
 * through setImageBitmap as a circle by wrapping it in a circular RoundedBitmapDrawable.
 */
package net.melsavo.company.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

public class CircleAsyncImageView extends SmartImageView {

    public CircleAsyncImageView(Context context) {
        super(context);
    }

    public CircleAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the resource as it is; only bitmaps passed to setImageBitmap are made circular.
     */
    public void setLoadingImageResource(int resId) {
        setImageResource(resId);
    }

    public void loadImage(String url) {
        setImageUrl(url);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears the image instead of reaching the drawable factory.
        if (bitmap == null) {
            super.setImageBitmap(null);
            return;
        }
        RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        round.setCircular(true);
        setImageDrawable(round);
    }
}
