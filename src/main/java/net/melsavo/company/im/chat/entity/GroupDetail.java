package net.melsavo.company.im.chat.entity;

import java.util.List;

/**
 * A chat group's name and members as the backend answers them.
 */
public class GroupDetail {
    public String groupName;
    public List<MembersBean> members;
}
