// Stand-in for Tencent TUIKit: one row of the conversation list, as plain data.
package com.tencent.qcloud.uikit.business.session.model;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

public class SessionInfo {
    private final String peer;
    private final String title;
    private final boolean group;
    private final MessageInfo lastMessage;
    private final int unRead;
    private final long lastMessageTime;

    public SessionInfo(String peer, String title, boolean group, MessageInfo lastMessage, int unRead, long lastMessageTime) {
        this.peer = peer;
        this.title = title;
        this.group = group;
        this.lastMessage = lastMessage;
        this.unRead = unRead;
        this.lastMessageTime = lastMessageTime;
    }

    public String getPeer() {
        return peer;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGroup() {
        return group;
    }

    public MessageInfo getLastMessage() {
        return lastMessage;
    }

    public int getUnRead() {
        return unRead;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }
}
