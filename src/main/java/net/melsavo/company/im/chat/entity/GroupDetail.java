/*
 * Plain data holder with no logic: a group name and a list of MembersBean entries.
 */
package net.melsavo.company.im.chat.entity;

import java.util.List;

public class GroupDetail {
    public String groupName;
    public List<MembersBean> members;
}
