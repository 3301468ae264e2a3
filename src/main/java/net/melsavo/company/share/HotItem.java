package net.melsavo.company.share;

/** A post of a topic ranked by its comments. */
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
