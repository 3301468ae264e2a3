// Stand-in for Tencent TUIKit: opening and closing a one-to-one chat.
package com.tencent.qcloud.uikit.business.chat.c2c.model;

public class C2CChatManager {
    private static final C2CChatManager instance = new C2CChatManager();

    public static C2CChatManager getInstance() {
        return instance;
    }

    public synchronized void setCurrentChat(String peer) {
    }

    public synchronized void destroyC2CChat() {
    }
}
