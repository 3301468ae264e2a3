/*
 * Immutable value for one push notification: an integer type, a title, content and an optional
 * target entity. PushMessageParser builds it from JSON, and the target is null when the payload
 * had no target object.
 */
package net.melsavo.company.notify;

import cn.easybuild.android.core.model.Entity;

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

    public Entity getTarget() {
        return target;
    }
}
