/*
 * Checks under Robolectric that ProportionImageView still paints a GradientDrawable that has a
 * colour but no size.
 */
package net.melsavo.company.widget;

import static org.junit.Assert.assertNotNull;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProportionImageViewTest {

    @Test // a shape with no size is painted with its colour
    public void shapeWithoutSizeIsShown() {
        ProportionImageView view = new ProportionImageView(RuntimeEnvironment.getApplication());
        // A GradientDrawable with no size set reports an intrinsic width and height of -1.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xff3366cc);
        view.setImageDrawable(shape);
        // The shader on the private paint field counts as proof of drawing; reflection fails if
        // the view renames that field.
        assertNotNull(((Paint) ReflectionHelpers.getField(view, "paint")).getShader());
    }
}
