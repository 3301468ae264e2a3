package net.melsavo.company.vod;

import java.io.Serializable;

/** One chat message of a room. */
public class ChatMessage implements Serializable {

    private String id;
    private String nickName;
    private String content;
    /** Milliseconds since the epoch. */
    private long time;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
