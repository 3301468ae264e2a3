/*
 * Plain data holder with no logic: the imId, avatar and nickname strings of one member.
 */
package net.melsavo.company.im.chat.entity;

public class MembersBean {
    public String imId;
    public String avatar;
    public String nickname;
}
