/*
 * Describes the session_member table and holds one row of it; DaoManager runs CREATE_SQL when the
 * database is created.
 */
package net.melsavo.company.db.entity;

public class SessionMemberTable {

    public static final String TABLE = "session_member";
    /**
     * im_id is the primary key, so a second row with the same id counts as a conflict.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE
            + " (im_id TEXT PRIMARY KEY, avatar TEXT, nickname TEXT)";

    private String imId;
    private String avatar;
    private String nickname;

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
