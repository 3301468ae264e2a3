// Stand-in for Tencent TUIKit: keeps which one-to-one chat is open.
package com.tencent.qcloud.uikit.business.chat.c2c.model;

public class C2CChatManager {
    private static final C2CChatManager instance = new C2CChatManager();
    private String currentPeer;

    public static C2CChatManager getInstance() {
        return instance;
    }

    public synchronized void setCurrentChat(String peer) {
        currentPeer = peer;
    }

    public synchronized String getCurrentChat() {
        return currentPeer;
    }

    public synchronized void destroyC2CChat() {
        currentPeer = null;
    }
}
