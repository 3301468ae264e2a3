// Stand-in for the Tencent IM SDK (TIM): one conversation of the in-memory store, keyed by (type, peer).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    long lastActive;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public List<TIMMessage> getMessages() {
        synchronized (TIMManager.getInstance()) {
            return new ArrayList<>(messages);
        }
    }

    /**
     * The real SDK sends to the IM server and answers later; this stub only stores the message in
     * memory and calls cb at once, on the caller's thread.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        String user = manager.getLoginUser();
        if (user == null) {
            cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg == null || msg.getElementCount() == 0) {
            cb.onError(TIMManager.ERR_INVALID_PARAMETERS, "empty message");
            return;
        }
        add(msg, user, true);
        cb.onSuccess(msg);
        manager.notifyListeners(Collections.singletonList(msg));
    }

    public void setReadMessage(TIMMessage lastRead) {
        synchronized (TIMManager.getInstance()) {
            for (TIMMessage m : messages) {
                m.read = true;
                if (m == lastRead) {
                    break;
                }
            }
        }
    }

    public boolean revokeMessage(TIMMessage msg) {
        synchronized (TIMManager.getInstance()) {
            if (msg == null || !msg.self || !messages.contains(msg)) {
                return false;
            }
            msg.revoked = true;
            return true;
        }
    }

    boolean remove(TIMMessage msg) {
        synchronized (TIMManager.getInstance()) {
            return messages.remove(msg);
        }
    }

    void add(TIMMessage msg, String sender, boolean self) {
        TIMManager manager = TIMManager.getInstance();
        synchronized (manager) {
            msg.conversation = this;
            msg.msgId = TIMMessage.newId();
            msg.sender = sender;
            msg.self = self;
            msg.read = self;
            msg.timeMillis = System.currentTimeMillis();
            messages.add(msg);
            manager.touch(this);
        }
    }
}
