// Stand-in for the Easemob 2.x SDK: contacts (both sides) and blacklists per user, in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();
    private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> blacklists = new HashMap<String, Set<String>>();
    private volatile EMContactListener contactListener;

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    private static Set<String> setOf(Map<String, Set<String>> map, String user) {
        Set<String> set = map.get(user);
        if (set == null) {
            set = new LinkedHashSet<String>();
            map.put(user, set);
        }
        return set;
    }

    synchronized List<String> contactsOf(String user) {
        return new ArrayList<String>(setOf(contacts, user));
    }

    private synchronized void link(String a, String b, boolean add) {
        if (add) {
            setOf(contacts, a).add(b);
            setOf(contacts, b).add(a);
        } else {
            setOf(contacts, a).remove(b);
            setOf(contacts, b).remove(a);
        }
    }

    /**
     * This adds both users to each other's contacts at once and reports the request as agreed,
     * while the SDK only sends an invitation, and the contact appears once the other user accepts.
     */
    public void addContact(final String username, String reason) throws EaseMobException {
        String me = EMChatManager.getInstance().requireUser();
        if (username == null || username.isEmpty() || username.equals(me)) {
            throw new EaseMobException("invalid contact: " + username);
        }
        link(me, username, true);
        EMChat.post(new Runnable() {
            public void run() {
                EMContactListener listener = contactListener;
                if (listener != null) {
                    listener.onContactAgreed(username);
                    listener.onContactAdded(Collections.singletonList(username));
                }
            }
        });
    }

    public void deleteContact(String username) throws EaseMobException {
        link(EMChatManager.getInstance().requireUser(), username, false);
    }

    public void simulateInvitation(final String from, final String reason) {
        final String me = EMChatManager.getInstance().getCurrentUser();
        final boolean accept = me != null && EMChatManager.getInstance().getChatOptions().getAcceptInvitationAlways();
        if (accept) {
            link(me, from, true);
        }
        EMChat.post(new Runnable() {
            public void run() {
                EMContactListener listener = contactListener;
                if (listener == null) {
                    return;
                }
                if (accept) {
                    listener.onContactAdded(Collections.singletonList(from));
                } else {
                    listener.onContactInvited(from, reason);
                }
            }
        });
    }

    public synchronized List<String> getBlackListUsernames() {
        String me = EMChatManager.getInstance().getCurrentUser();
        return me == null ? new ArrayList<String>() : new ArrayList<String>(setOf(blacklists, me));
    }

    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        String me = EMChatManager.getInstance().requireUser();
        synchronized (this) {
            setOf(blacklists, me).add(username);
        }
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        String me = EMChatManager.getInstance().requireUser();
        synchronized (this) {
            setOf(blacklists, me).remove(username);
        }
    }
}
