// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): the shared
package cn.easybuild.android.core.data;

public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }
}
