// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): screen metrics.
package cn.easybuild.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.easybuild.android.core.data.ImageLoader;
import cn.easybuild.android.core.model.ImageSize;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static ImageSize getScreenSize(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return new ImageSize(dm.widthPixels, dm.heightPixels);
    }

    public static ImageLoader getImageLoader(Context context) {
        return ImageLoader.getInstance();
    }
}
