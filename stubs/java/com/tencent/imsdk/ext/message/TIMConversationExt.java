// Stand-in for the Tencent IM SDK (TIM) message extension: unread count of one conversation.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public long getUnreadMessageNum() {
        long n = 0;
        if (conversation != null) {
            for (TIMMessage m : conversation.getMessages()) {
                if (!m.isSelf() && !m.isRead()) {
                    n++;
                }
            }
        }
        return n;
    }
}
