/*
 * Read-only reply notice: its type code, text, time, author and the timeline post it belongs to.
 */
package net.melsavo.company.share;

import net.melsavo.company.member.MemberInfo;

public class Reply {

    private int type;
    private String content;
    private String createTime;
    private MemberInfo user;
    /**
     * The full post, so a reply can lead straight to its detail.
     */
    private Timeline detail;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public MemberInfo getUser() {
        return user;
    }

    public Timeline getDetail() {
        return detail;
    }
}
