/*
 * Mutable record of one IM notice. ImMessageDao persists it keyed by sender and group id.
 */
package net.melsavo.company.im.domain;

public class ImMessage {

    /**
     * Persisted by constant name, so renaming a constant breaks reading rows saved under the old
     * name.
     */
    public enum ImMessageType {
        BEINVITEED, BEAGREED, BEAPPLYED
    }

    private String from;
    /**
     * ImMessageDao orders notices by this value, largest first.
     */
    private long time;
    /**
     * Null when there is no group; ImMessageDao stores that as '' and maps it back.
     */
    private String groupId;
    private String groupName;
    private String reason;
    private ImMessageType type;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ImMessageType getType() {
        return type;
    }

    public void setType(ImMessageType type) {
        this.type = type;
    }
}
