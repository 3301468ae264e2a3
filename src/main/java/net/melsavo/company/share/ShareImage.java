package net.melsavo.company.share;

import java.io.Serializable;

import cn.easybuild.android.core.model.ImageSize;

/** One image of a post: where it is (a URL, or a file path for a local image) and its size. */
public class ShareImage implements Serializable {

    private String url;
    private ImageSize size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Never null: 0 x 0 when unknown. */
    public ImageSize getSize() {
        return size != null ? size : new ImageSize(0, 0);
    }

    public void setSize(ImageSize size) {
        this.size = size;
    }
}
