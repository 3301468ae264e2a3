// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): a width and
// height in pixels.
package cn.easybuild.android.core.model;

import java.io.Serializable;

public class ImageSize implements Serializable {

    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
