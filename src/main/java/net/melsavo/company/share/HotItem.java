/*
 * Read-only row data for the hot list: text plus its comment count.
 */
package net.melsavo.company.share;

public class HotItem {

    private String content;
    private int commentCount;

    public String getContent() {
        return content;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
