// Stand-in for the Easemob 2.x SDK: login state, connection listeners and per-user conversations, in memory.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private static final String NEW_MESSAGE_ACTION = "com.easemob.chat.NEW_MESSAGE";
    private static final String ACK_MESSAGE_ACTION = "com.easemob.chat.ACK_MESSAGE";
    private static final String OFFLINE_MESSAGE_ACTION = "com.easemob.chat.OFFLINE_MESSAGE";

    private final EMChatOptions options = new EMChatOptions();
    final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private volatile String currentUser;
    private volatile String accessToken;
    private volatile EMMessage lastMessage;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    /**
     * Any non-empty username and password succeed without a server check, unlike Easemob, which
     * authenticates against its server; the access token is a random UUID.
     */
    public void login(String username, String password, final EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            EMChat.post(new Runnable() {
                public void run() {
                    callback.onError(EMError.INVALID_PASSWORD_USERNAME, "username or password is empty");
                }
            });
            return;
        }
        currentUser = username;
        accessToken = UUID.randomUUID().toString();
        EMChat.post(new Runnable() {
            public void run() {
                callback.onSuccess();
                for (ConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /**
     * Only clears the user and token; the Easemob SDK's logout also closes its server connection.
     */
    public void logout() {
        currentUser = null;
        accessToken = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public String getAccessToken() {
        return accessToken;
    }

    String requireUser() throws EaseMobException {
        String user = currentUser;
        if (user == null) {
            throw new EaseMobException("not logged in");
        }
        return user;
    }

    public List<String> getContactUserNames() throws EaseMobException {
        return EMContactManager.getInstance().contactsOf(requireUser());
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void simulateConflict() {
        EMChat.post(new Runnable() {
            public void run() {
                for (ConnectionListener listener : connectionListeners) {
                    listener.onDisConnected(EMError.CONNECTION_CONFLICT);
                }
            }
        });
    }

    public void activityResumed() {
        EMNotifier notifier = EMNotifier.current();
        if (notifier != null) {
            notifier.reset();
        }
    }

    public String getNewMessageBroadcastAction() {
        return NEW_MESSAGE_ACTION;
    }

    public String getAckMessageBroadcastAction() {
        return ACK_MESSAGE_ACTION;
    }

    public String getOfflineMessageBroadcastAction() {
        return OFFLINE_MESSAGE_ACTION;
    }

    private Map<String, EMConversation> ownConversations() {
        String owner = currentUser == null ? "" : currentUser;
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            conversations.put(owner, map);
        }
        return map;
    }

    public synchronized EMConversation getConversation(String username) {
        Map<String, EMConversation> map = ownConversations();
        EMConversation conversation = map.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            map.put(username, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String username) {
        return ownConversations().remove(username) != null;
    }

    /**
     * Empty because conversations live only in memory here; Easemob loads them from its local
     * database.
     */
    public void loadAllConversations() {
    }

    public void saveMessage(EMMessage message) {
        String peer;
        if (message.getChatType() == EMMessage.ChatType.GroupChat
                || (message.getFrom() != null && message.getFrom().equals(currentUser))) {
            peer = message.getTo();
        } else {
            peer = message.getFrom();
        }
        getConversation(peer).addMessage(message);
        lastMessage = message;
    }

    /**
     * Delivery is simulated with no network send, unlike Easemob: a logged-in sender with a
     * receiver always gets onSuccess, and a one-to-one message is also added to the receiver's own
     * conversation map.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        final String me = currentUser;
        if (me == null || TextUtils.isEmpty(message.getTo())) {
            EMChat.post(new Runnable() {
                public void run() {
                    callback.onError(EMError.GENERAL_ERROR, me == null ? "not logged in" : "no receiver");
                }
            });
            return;
        }
        message.setFrom(me);
        saveMessage(message);
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            synchronized (this) {
                Map<String, EMConversation> peer = conversations.get(message.getTo());
                if (peer == null) {
                    peer = new LinkedHashMap<String, EMConversation>();
                    conversations.put(message.getTo(), peer);
                }
                if (!peer.containsKey(me)) {
                    peer.put(me, new EMConversation(me));
                }
                peer.get(me).addMessage(message);
            }
        }
        EMChat.getInstance().log("sent " + message.getType() + " " + message.getMsgId() + " to " + message.getTo());
        EMChat.post(new Runnable() {
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : ownConversations().values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    EMMessage getLastMessage() {
        return lastMessage;
    }

    public void simulateReceiveMessage(EMMessage message) {
        saveMessage(message);
        Intent intent = new Intent(NEW_MESSAGE_ACTION).putExtra("msgid", message.getMsgId())
                .putExtra("from", message.getFrom()).putExtra("type", message.getType().ordinal());
        broadcast(intent);
    }

    private void broadcast(Intent intent) {
        Context context = EMChat.getInstance().getContext();
        if (context != null) {
            intent.setPackage(context.getPackageName());
            context.sendOrderedBroadcast(intent, null);
        }
    }
}
