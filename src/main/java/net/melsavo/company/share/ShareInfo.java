/*
 * Serializable image entry of a post. The URL and size it reports come either from its own fields
 * or from the attached large image.
 */
package net.melsavo.company.share;

import java.io.Serializable;

import cn.easybuild.android.core.model.ImageSize;

public class ShareInfo implements Serializable {

    private String url;
    private ImageSize size;
    private ShareImage large;
    private ShareImage thumbnail;
    /**
     * Set for images still on the device and not yet uploaded; Timeline.getLocalImages filters on
     * it.
     */
    private boolean local;

    public String getUrl() {
        // An own URL wins; only when it is null and a large image exists is the large image's URL
        // used. Example: url null, large.url "a" gives "a".
        return url != null || large == null ? url : large.getUrl();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageSize getSize() {
        // Same fallback as getUrl; when size is null and large is set, the result comes from
        // ShareImage.getSize and so is never null.
        return size != null || large == null ? size : large.getSize();
    }

    public void setSize(ImageSize size) {
        this.size = size;
    }

    public ShareImage getImage() {
        return large;
    }

    public void setLarge(ShareImage large) {
        this.large = large;
    }

    public void setThumbnail(ShareImage thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
