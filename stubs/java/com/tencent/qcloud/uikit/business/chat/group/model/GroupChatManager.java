// Stand-in for Tencent TUIKit: the open group chat over the TIM stand-in's store (info, messages, send, delete, revoke, join requests).
package com.tencent.qcloud.uikit.business.chat.group.model;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatManager {
    public interface GroupNotifyHandler {
        void onGroupForceExit();

        void onGroupNameChanged(String newName);
    }

    private static final String MODULE = "GroupChatManager";
    private static final GroupChatManager instance = new GroupChatManager();
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, List<String>> applies = new HashMap<>();
    private GroupNotifyHandler handler;
    private GroupChatInfo current;
    private GroupChatProvider provider;

    public static GroupChatManager getInstance() {
        return instance;
    }

    public synchronized void setGroupHandler(GroupNotifyHandler handler) {
        this.handler = handler;
    }

    public synchronized void removeGroupHandler() {
        handler = null;
    }

    public void getGroupChatInfo(String groupId, IUIKitCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            callBack.onError(MODULE, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        GroupChatInfo info;
        synchronized (this) {
            String name = names.get(groupId);
            info = new GroupChatInfo(groupId, name == null ? groupId : name);
            current = info;
            provider = null;
        }
        callBack.onSuccess(info);
    }

    public void loadChatMessages(MessageInfo last, IUIKitCallBack callBack) {
        TIMConversation conv = conversation();
        if (conv == null) {
            callBack.onError(MODULE, -1, "no group chat is open");
            return;
        }
        List<MessageInfo> list = new ArrayList<>();
        for (TIMMessage m : conv.getMessages()) {
            if (last != null && m.getMsgId().equals(last.getMsgId())) {
                break;
            }
            list.add(MessageInfo.from(m));
        }
        GroupChatProvider loaded = new GroupChatProvider(list);
        if (last == null) {
            synchronized (this) {
                provider = loaded;
            }
        }
        callBack.onSuccess(loaded);
    }

    public void sendGroupMessage(MessageInfo info, final IUIKitCallBack callBack) {
        TIMConversation conv = conversation();
        if (conv == null) {
            callBack.onError(MODULE, -1, "no group chat is open");
            return;
        }
        // This stub sends only String.valueOf(info.getExtra()) as UTF-8 bytes in one custom
        // element, so a null extra goes out as the text "null", whereas TUIKit sends the
        // TIMMessage that the MessageInfo already carries.
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(String.valueOf(info.getExtra()).getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        conv.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                MessageInfo stored = MessageInfo.from(sent);
                synchronized (GroupChatManager.this) {
                    if (provider != null) {
                        provider.getDataSource().add(stored);
                    }
                }
                callBack.onSuccess(stored);
            }
        });
    }

    public void deleteMessage(int position, MessageInfo info) {
        TIMMessage msg = find(info);
        if (msg == null) {
            return;
        }
        msg.remove();
        synchronized (this) {
            if (provider != null && sameAt(position, info)) {
                provider.getDataSource().remove(position);
            }
        }
    }

    public void revokeMessage(int position, MessageInfo info) {
        TIMMessage msg = find(info);
        if (msg == null || !msg.getConversation().revokeMessage(msg)) {
            return;
        }
        info.setStatus(MessageInfo.MSG_STATUS_REVOKE);
        synchronized (this) {
            if (provider != null && sameAt(position, info)) {
                provider.getDataSource().get(position).setStatus(MessageInfo.MSG_STATUS_REVOKE);
            }
        }
    }

    public void loadRemoteApplayInfos(IUIKitCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            callBack.onError(MODULE, TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        callBack.onSuccess(getGroupApplies(null));
    }

    public synchronized List<String> getGroupApplies(String groupId) {
        String id = groupId != null ? groupId : current == null ? null : current.getPeer();
        List<String> list = applies.get(id);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public synchronized void addGroupApply(String groupId, String userId) {
        List<String> list = applies.get(groupId);
        if (list == null) {
            list = new ArrayList<>();
            applies.put(groupId, list);
        }
        list.add(userId);
    }

    public void renameGroup(String groupId, String name) {
        GroupNotifyHandler h;
        synchronized (this) {
            names.put(groupId, name);
            if (current == null || !current.getPeer().equals(groupId)) {
                return;
            }
            current.setGroupName(name);
            h = handler;
        }
        if (h != null) {
            h.onGroupNameChanged(name);
        }
    }

    public void forceExitGroup(String groupId) {
        GroupNotifyHandler h = null;
        synchronized (this) {
            names.remove(groupId);
            applies.remove(groupId);
            if (current != null && current.getPeer().equals(groupId)) {
                current = null;
                provider = null;
                h = handler;
            }
        }
        TIMManager.getInstance().deleteConversation(TIMConversationType.Group, groupId);
        if (h != null) {
            h.onGroupForceExit();
        }
    }

    public synchronized void destroyGroupChat() {
        current = null;
        provider = null;
    }

    private synchronized TIMConversation conversation() {
        return current == null ? null : TIMManager.getInstance().getConversation(TIMConversationType.Group, current.getPeer());
    }

    private TIMMessage find(MessageInfo info) {
        TIMConversation conv = conversation();
        if (conv == null || info == null || info.getMsgId() == null) {
            return null;
        }
        for (TIMMessage m : conv.getMessages()) {
            if (info.getMsgId().equals(m.getMsgId())) {
                return m;
            }
        }
        return null;
    }

    private boolean sameAt(int position, MessageInfo info) {
        List<MessageInfo> list = provider.getDataSource();
        return position >= 0 && position < list.size() && info.getMsgId().equals(list.get(position).getMsgId());
    }
}
