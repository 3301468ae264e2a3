/*
 * Serializable row model for the attention list. Only attended can change after parsing;
 * UnfollowCallback clears it once an unfollow succeeds so the list can redraw.
 */
package net.melsavo.company.member.service;

import java.io.Serializable;

public class AttentionUser implements Serializable {

    private String id;
    private String name;
    private String avatarUrl;
    private boolean attended;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isAttended() {
        return attended;
    }

    public void setAttended(boolean attended) {
        this.attended = attended;
    }
}
