// Stand-in for Tencent TUIKit: builds the conversation list from the TIM stand-in's store.
package com.tencent.qcloud.uikit.business.session.model;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void loadSession(IUIKitCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            callBack.onError("SessionManager", TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<SessionInfo> list = new ArrayList<>();
        for (TIMConversation conv : manager.getConversationList()) {
            List<TIMMessage> msgs = conv.getMessages();
            if (msgs.isEmpty()) {
                continue;
            }
            MessageInfo last = MessageInfo.from(msgs.get(msgs.size() - 1));
            int unread = (int) new TIMConversationExt(conv).getUnreadMessageNum();
            list.add(new SessionInfo(conv.getPeer(), conv.getPeer(), conv.getType() == TIMConversationType.Group,
                    last, unread, last.getMsgTime()));
        }
        callBack.onSuccess(new SessionProvider(list));
    }
}
