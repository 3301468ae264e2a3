/*
 * Read-only contact record with an id, an IM user id, a nickname and an avatar; Serializable so it
 * can travel in Intent extras.
 */
package net.melsavo.company.friend;

import java.io.Serializable;

public class Contact implements Serializable {
    private String id;
    private String imUserId;
    private String nickname;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getImUserId() {
        return imUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
