// Stand-in for the Easemob 2.x SDK: groups and their members, in memory, with group event listeners.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();
    private final Map<String, EMGroup> groups = Collections.synchronizedMap(new LinkedHashMap<String, EMGroup>());
    final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();
    private long nextId = 1000;

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void addGroupChangeListener(GroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private List<EMGroup> groupsOf(String user) {
        List<EMGroup> result = new ArrayList<EMGroup>();
        synchronized (groups) {
            for (EMGroup group : groups.values()) {
                if (group.getMembers().contains(user)) {
                    result.add(group);
                }
            }
        }
        return result;
    }

    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        return groupsOf(EMChatManager.getInstance().requireUser());
    }

    public List<EMGroup> getAllGroups() {
        String me = EMChatManager.getInstance().getCurrentUser();
        return me == null ? new ArrayList<EMGroup>() : groupsOf(me);
    }

    /**
     * This does nothing because groups live only in memory here; the SDK reads the saved groups
     * from its local database into memory.
     */
    public void loadAllGroups() {
    }

    public synchronized EMGroup createGroup(String groupName, String... members) throws EaseMobException {
        String me = EMChatManager.getInstance().requireUser();
        EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, me);
        group.members.add(me);
        for (String member : members) {
            if (!group.members.contains(member)) {
                group.members.add(member);
            }
        }
        groups.put(group.getGroupId(), group);
        return group;
    }

    private EMGroup group(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new IllegalArgumentException("no group " + groupId);
        }
        return group;
    }

    private void setMember(EMGroup group, boolean member) {
        String me = EMChatManager.getInstance().getCurrentUser();
        synchronized (group) {
            group.members.remove(me);
            if (member && me != null) {
                group.members.add(me);
            }
        }
    }

    private void fire(final Consumer<GroupChangeListener> event) {
        EMChat.post(new Runnable() {
            public void run() {
                for (GroupChangeListener listener : listeners) {
                    event.accept(listener);
                }
            }
        });
    }

    public void simulateInvitation(String groupId, String inviter, String reason) {
        EMGroup g = group(groupId);
        if (EMChatManager.getInstance().getChatOptions().getAcceptInvitationAlways()) {
            setMember(g, true);
        }
        fire(l -> l.onInvitationReceived(groupId, g.getGroupName(), inviter, reason));
    }

    public void simulateApplication(String groupId, String applyer, String reason) {
        EMGroup g = group(groupId);
        fire(l -> l.onApplicationReceived(groupId, g.getGroupName(), applyer, reason));
    }

    public void simulateApplicationAccepted(String groupId, String accepter) {
        EMGroup g = group(groupId);
        setMember(g, true);
        fire(l -> l.onApplicationAccept(groupId, g.getGroupName(), accepter));
    }

    public void simulateUserRemoved(String groupId) {
        EMGroup g = group(groupId);
        setMember(g, false);
        fire(l -> l.onUserRemoved(groupId, g.getGroupName()));
    }

    public void simulateGroupDestroyed(String groupId) {
        EMGroup g = group(groupId);
        groups.remove(groupId);
        fire(l -> l.onGroupDestroy(groupId, g.getGroupName()));
    }
}
