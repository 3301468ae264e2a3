/*
 * Shows an image whose drawn height follows its width times an aspect ratio. onMeasure sizes the
 * view from the width, and onDraw fills a rectangle, width by width times the ratio, with a paint
 * whose BitmapShader holds the image. Each image setter gets a Bitmap, either directly or through
 * drawableToBitmap, and then calls updateShader. updateShader rebuilds the shader, and
 * updateMatrix scales and centres the bitmap to cover that rectangle, cropping any overflow.
 * onSizeChanged repeats this so the crop follows the current width, while the scale type stays
 * pinned to FIT_XY and adjustViewBounds cannot be switched on.
 */
package net.melsavo.company.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.melsavo.company.R;
import net.melsavo.company.utils.Logger;

/**
 * An {@link ImageView} variant whose height is derived from its width and a
 * configurable aspect ratio.
 * <p/>
 * <p/>
 * Do not set:
 * <ul>
 * <li>adjustViewBounds attribute since this view rejects it</li>
 * <li>scaleType attribute since this view always draws the bitmap center cropped</li>
 * </ul>
 */
public class ProportionImageView extends AppCompatImageView {

    /**
     * Rectangle the image is fitted into, set by updateShader to the view width by width times
     * aspectRatio; onDraw fills the same area.
     */
    private final RectF bounds = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    /**
     * Scale type reported by getScaleType and handed to the superclass, whatever callers request.
     */
    private static final ScaleType fixedScaleType = ScaleType.FIT_XY;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private BitmapShader shader;
    /**
     * Size of the current bitmap, cached by updateShader for updateMatrix.
     */
    private int bitmapHeight;
    private int bitmapWidth;
    private Bitmap bitmap;
    /**
     * Stays false until init runs: the superclass constructor can call the image setters before
     * this class's field initializers and constructor body have run, when bounds, matrix and paint
     * are still null.
     */
    private boolean ready;
    private float aspectRatio;
    /**
     * Set when updateShader is skipped before init so init can replay it; because the field has no
     * initializer, a value set during the superclass constructor survives.
     */
    private boolean pendingUpdate;

    public ProportionImageView(Context context) {
        super(context);
        // Without attributes the ratio is 1, so the height follows the width one to one.
        aspectRatio = 1.0f;
        init();
    }

    public ProportionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProportionImageView,
                defStyle, 0);
        // The default of 1.0 gives a square view.
        aspectRatio = a.getFloat(R.styleable.ProportionImageView_aspectRatio, 1.0f);
        a.recycle();
        init();
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both constructors set aspectRatio before calling this, so a replayed shader update already
     * uses the right ratio.
     */
    private void init() {
        // Calls the superclass directly to bypass this class's own setScaleType override.
        super.setScaleType(fixedScaleType);
        ready = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        // Reports FIT_XY no matter what the superclass holds.
        return fixedScaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other type is logged and every branch hands FIT_XY to the superclass, so the scale
        // type never changes; passing FIT_XY itself does nothing.
        if (scaleType != fixedScaleType) {
            Logger.e("ProportionImageView", "error" + String.format("ScaleType %s not supported.", scaleType));
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(fixedScaleType);
                    break;
            }
        }
    }

    /**
     * The width is taken from the measure spec (plus horizontal padding when it
     * is unspecified). The height is taken from the measure spec when it is exact,
     * otherwise it is the width times the aspect ratio plus vertical padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The dimensions the superclass measures are replaced by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        Logger.v("ProportionImageView", "宽的模式:" + widthMode);
        Logger.v("ProportionImageView", "高的模式:" + heightMode);
        Logger.v("ProportionImageView", "宽的尺寸:" + widthSize);
        Logger.v("ProportionImageView", "高的尺寸:" + heightSize);
        Logger.v("ProportionImageView", "MeasureSpec.EXACTLY：" + MeasureSpec.EXACTLY);
        Logger.v("ProportionImageView", "widthMode：" + widthMode);
        int measureW;
        int measureH;

        // AT_MOST and EXACTLY both take the offered width as is.
        if (widthMode != MeasureSpec.UNSPECIFIED) {
            measureW = widthSize;
        } else {
            measureW = getPaddingLeft() + widthSize + getPaddingRight();
            Logger.v("ProportionImageView", "控件的宽度：" + measureW);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measureH = heightSize;
        } else {
            // Example: an offered width of 400, a ratio of 0.75 and 10 px of top and bottom
            // padding give (int)(300 + 20) = 320.
            int desireH = (int) (widthSize * aspectRatio + getPaddingTop() + getPaddingBottom());
            Logger.v("ProportionImageView", "控件的高度：" + desireH);
            measureH = desireH;
        }

        setMeasuredDimension(measureW, measureH);

    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Turning it on throws; false is accepted but never passed to the superclass.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass drawing is skipped entirely, so without a drawable nothing at all is
        // drawn.
        if (getDrawable() == null) {
            return;
        }
        // The paint's shader supplies the pixels, so the rectangle shows the bitmap as
        // updateMatrix placed it.
        canvas.drawRect(0, 0, getWidth(), getWidth() * aspectRatio, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width changes bounds, so the matrix is rebuilt here; setters called before layout
        // see a width of 0 and so a zero scale until this runs.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The given bitmap itself becomes the shader source.
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Drawables without their own bitmap are rendered into a new one once, at this moment.
        this.bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads back the drawable the superclass has just loaded for the resource.
        this.bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // Reads back the drawable the superclass has just loaded for the URI.
        this.bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * Returns a BitmapDrawable's own bitmap, otherwise draws the drawable into a new ARGB_8888
     * bitmap of its intrinsic size; null input or running out of memory while allocating gives
     * null.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                // ColorDrawable, like a shape with no size, has no intrinsic size, so a 2x2 bitmap
                // is enough for the clamped shader to fill the view with its colour.
                bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            // The drawable's bounds are changed to fill the new bitmap, so it is drawn at full
            // size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // A null result makes updateShader leave paint with the shader it already had.
            return null;
        }
    }

    private void updateShader() {
        // Before init only the request is remembered.
        if (!ready) {
            pendingUpdate = true;
            return;
        }
        // With no bitmap, paint and its shader stay as they were.
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(shader);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        bounds.set(0, 0, getWidth(), getWidth() * aspectRatio);
        updateMatrix();
        invalidate();
    }

    /**
     * Builds a centre-crop matrix: the bitmap is scaled uniformly until it covers bounds, then
     * shifted so the overflow is split evenly between both sides.
     */
    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        matrix.set(null);

        // Compares aspect ratios by cross-multiplying. Example: bounds 300x150 and bitmap 600x200
        // give 90000 > 60000, so scale = 150/200 = 0.75, the scaled width is 450 and dx = (300 -
        // 450) / 2 = -75, cropping 75 px each side.
        if (bitmapWidth * bounds.height() > bounds.width() * bitmapHeight) {
            scale = bounds.height() / (float) bitmapHeight;
            dx = (bounds.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = bounds.width() / (float) bitmapWidth;
            dy = (bounds.height() - bitmapHeight * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // The translation comes after the scale, so dx and dy are in view pixels; they are cast to
        // whole pixels after adding 0.5.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        // Needs a shader, so it is only reached from updateShader after one has been created.
        shader.setLocalMatrix(matrix);
    }
}
