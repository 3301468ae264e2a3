/*
 * Serializable image reference made of a URL and an optional pixel size.
 */
package net.melsavo.company.share;

import java.io.Serializable;

import cn.easybuild.android.core.model.ImageSize;

public class ShareImage implements Serializable {

    private String url;
    private ImageSize size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageSize getSize() {
        // Falls back to a new 0×0 size when none is set, so callers never get null; the fallback
        // is not stored.
        return size != null ? size : new ImageSize(0, 0);
    }

    public void setSize(ImageSize size) {
        this.size = size;
    }
}
