// Stand-in for the Tencent IM SDK (TIM): the one in-memory store (signed-in user, push settings, conversations) and its listeners.
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    private static final TIMManager instance = new TIMManager();

    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private String loginUser;
    private String lastUser;
    private TIMOfflinePushSettings pushSettings;
    private TIMOfflinePushToken pushToken;
    private long clock;

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * The real SDK checks userSig with the server; this stub accepts any non-empty pair and calls
     * cb at once on the caller's thread.
     */
    public void login(String userId, String userSig, TIMCallBack cb) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSig)) {
            cb.onError(ERR_INVALID_PARAMETERS, "userId and userSig must not be empty");
            return;
        }
        synchronized (this) {
            if (!userId.equals(lastUser)) {
                conversations.clear();
                pushToken = null;
            }
            loginUser = userId;
            lastUser = userId;
        }
        cb.onSuccess();
    }

    public void logout(TIMCallBack cb) {
        boolean wasIn;
        synchronized (this) {
            wasIn = loginUser != null;
            loginUser = null;
        }
        if (cb == null) {
            return;
        }
        if (wasIn) {
            cb.onSuccess();
        } else {
            cb.onError(ERR_NOT_LOGGED_IN, "not logged in");
        }
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        pushSettings = settings;
    }

    public synchronized TIMOfflinePushSettings getOfflinePushSettings() {
        return pushSettings;
    }

    /**
     * The real SDK registers the token with the server; this stub only keeps it in memory, and a
     * later login as another user clears it.
     */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack cb) {
        boolean loggedIn;
        synchronized (this) {
            loggedIn = loginUser != null;
            if (loggedIn) {
                pushToken = token;
            }
        }
        if (loggedIn) {
            cb.onSuccess();
        } else {
            cb.onError(ERR_NOT_LOGGED_IN, "not logged in");
        }
    }

    public synchronized TIMOfflinePushToken getOfflinePushToken() {
        return pushToken;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String p = peer == null ? "" : peer;
        TIMConversation conv = conversations.get(key(type, p));
        if (conv == null) {
            conv = new TIMConversation(type, p);
            conversations.put(key(type, p), conv);
        }
        return conv;
    }

    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, (a, b) -> Long.compare(b.lastActive, a.lastActive));
        return list;
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(key(type, peer == null ? "" : peer)) != null;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void deliverMessage(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        if (getLoginUser() == null) {
            throw new IllegalStateException("nobody is logged in");
        }
        getConversation(type, peer).add(msg, sender == null ? peer : sender, false);
        notifyListeners(Collections.singletonList(msg));
    }

    void notifyListeners(List<TIMMessage> msgs) {
        for (TIMMessageListener l : listeners) {
            l.onNewMessages(msgs);
        }
    }

    void touch(TIMConversation conv) {
        conv.lastActive = ++clock;
        String k = key(conv.getType(), conv.getPeer());
        if (!conversations.containsKey(k)) {
            conversations.put(k, conv);
        }
    }

    private static String key(TIMConversationType type, String peer) {
        return type + "/" + peer;
    }
}
