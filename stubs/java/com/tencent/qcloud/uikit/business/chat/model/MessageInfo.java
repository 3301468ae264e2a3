// Stand-in for Tencent TUIKit: a message as plain data for lists (no TIM objects inside, so Gson can write it).
package com.tencent.qcloud.uikit.business.chat.model;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;

public class MessageInfo {
    public static final int MSG_TYPE_CUSTOM = 128;
    public static final int MSG_TYPE_GROUP_TIPS = 257;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_REVOKE = 275;

    private String msgId;
    private String fromUser;
    private String peer;
    private boolean group;
    private boolean self;
    private int msgType = MSG_TYPE_CUSTOM;
    private int status;
    private Object extra;
    private long msgTime;

    public static MessageInfo from(TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        TIMConversation conv = msg.getConversation();
        info.msgId = msg.getMsgId();
        info.fromUser = msg.getSender();
        info.peer = conv == null ? null : conv.getPeer();
        info.group = conv != null && conv.getType() == TIMConversationType.Group;
        info.self = msg.isSelf();
        info.status = msg.isRevoked() ? MSG_STATUS_REVOKE : MSG_STATUS_SEND_SUCCESS;
        info.msgTime = msg.timestamp() * 1000;
        StringBuilder text = new StringBuilder();
        // In this stub only group-tips elements and custom elements with data are read, and text
        // and every other element add nothing and leave the type at MSG_TYPE_CUSTOM, while TUIKit
        // gives text, image and other messages types of their own.
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem e = msg.getElement(i);
            if (e instanceof TIMGroupTipsElem) {
                info.msgType = MSG_TYPE_GROUP_TIPS;
                text.append("[群提示消息]");
            } else if (e instanceof TIMCustomElem && ((TIMCustomElem) e).getData() != null) {
                text.append(new String(((TIMCustomElem) e).getData(), StandardCharsets.UTF_8));
            }
        }
        info.extra = text.toString();
        return info;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getPeer() {
        return peer;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isSelf() {
        return self;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
