/*
 * Serializable topic with title, text, cover image, date range and counters, all plain fields with
 * getters and setters and no checks on the values.
 */
package net.melsavo.company.share;

import java.io.Serializable;

public class Topic implements Serializable {

    private String id;
    private String title;
    private String content;
    private int timelineCount;
    /**
     * A ShareInfo, so its URL and size fall back to its large image when not set directly.
     */
    private ShareInfo coverImage;
    /**
     * Start and end dates are plain strings; no parsing or order check between them is done here.
     */
    private String startDate;
    private String endDate;
    /**
     * Counters are ints and can be set to any value, negative included.
     */
    private int forwardCount;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimelineCount() {
        return timelineCount;
    }

    public void setTimelineCount(int timelineCount) {
        this.timelineCount = timelineCount;
    }

    public ShareInfo getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(ShareInfo coverImage) {
        this.coverImage = coverImage;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }
}
