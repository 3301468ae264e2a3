// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): the shared
// image loader handed out by DisplayUtil.getImageLoader. The app calls no member of it.
package cn.easybuild.android.core.data;

public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }
}
