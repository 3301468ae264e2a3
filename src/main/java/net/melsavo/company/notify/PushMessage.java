package net.melsavo.company.notify;

import cn.easybuild.android.core.model.Entity;

/** A push payload: its type picks the screen MainActivity opens for the target. */
public class PushMessage {

    private final int type;
    private final String title;
    private final String content;
    private final Entity target;

    public PushMessage(int type, String title, String content, Entity target) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** What the message is about (a challenge, timeline, notice, order ...), or null. */
    public Entity getTarget() {
        return target;
    }
}
