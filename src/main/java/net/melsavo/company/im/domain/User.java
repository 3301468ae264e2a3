/*
 * Mutable contact entry that ContactDao maps one to one onto a contacts row, with username as the
 * table key.
 */
package net.melsavo.company.im.domain;

public class User {
    private String username;
    private String nick;
    private String initial;
    /**
     * A primitive, so it starts at 0, the same as the unread column default; ContactDao writes it
     * unchanged.
     */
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
