package net.melsavo.company.share;

import net.melsavo.company.member.MemberInfo;

/** A reply addressed to the member: a comment on their post or on their comment. */
public class Reply {

    /** 1 comment on my post, 2 reply to my comment, 10000 the "show all" entry. */
    private int type;
    private String content;
    private String createTime;
    private MemberInfo user;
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
