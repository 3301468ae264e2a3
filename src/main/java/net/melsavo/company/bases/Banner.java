/*
 * Serializable data holder for one banner slide: an id, a title, the image to show and an optional
 * link opened on tap. It has plain getters and setters and no validation.
 */
package net.melsavo.company.bases;

import java.io.Serializable;

public class Banner implements Serializable {

    private String id;
    private String title;
    private String imageUrl;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
