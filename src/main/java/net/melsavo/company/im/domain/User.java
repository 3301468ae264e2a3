package net.melsavo.company.im.domain;

/**
 * A chat contact: IM username, nick, index letter of the contact list and unread count.
 */
public class User {
    private String username;
    private String nick;
    private String initial;
    private int unreadCount;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /** The index letter: "A".."Z", "#", or "" for the fixed rows. */
    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
