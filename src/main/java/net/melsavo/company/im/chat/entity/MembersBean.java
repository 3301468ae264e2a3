package net.melsavo.company.im.chat.entity;

/**
 * One member of a chat group.
 */
public class MembersBean {
    public String imId;
    public String avatar;
    public String nickname;
}
