// Stand-in for the Tencent IM SDK (TIM): a message of the in-memory store; the store fills in sender, time and state.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private static long nextId = 1;
    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String msgId;
    String sender;
    boolean self;
    boolean read;
    boolean revoked;
    long timeMillis;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isRevoked() {
        return revoked;
    }

    public long timestamp() {
        return timeMillis / 1000;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public boolean remove() {
        return conversation != null && conversation.remove(this);
    }

    static synchronized String newId() {
        return "msg-" + nextId++;
    }
}
