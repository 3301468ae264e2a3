/*
 * Holds one chat message of a video-on-demand room as read-only fields. VodLoader fills instances
 * from server JSON through ApiHelper.parse, and Serializable lets them be put into a Bundle or
 * Intent.
 */
package net.melsavo.company.vod;

import java.io.Serializable;

public class ChatMessage implements Serializable {

    private String id;
    private String nickName;
    private String content;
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
