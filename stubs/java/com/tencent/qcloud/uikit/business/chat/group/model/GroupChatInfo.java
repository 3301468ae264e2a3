// Stand-in for Tencent TUIKit: a group chat's id and name.
package com.tencent.qcloud.uikit.business.chat.group.model;

public class GroupChatInfo {
    private final String peer;
    private String groupName;

    public GroupChatInfo(String peer, String groupName) {
        this.peer = peer;
        this.groupName = groupName;
    }

    public String getPeer() {
        return peer;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
