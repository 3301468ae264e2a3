/*
 * Holds one selectable cancellation reason, an id and its display text, and is serializable so it
 * can travel between screens.
 */
package net.melsavo.company.gift;

import java.io.Serializable;

public class CancelReason implements Serializable {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on id alone, so two reasons with the same id but different content are
        // equal, and a reason with a null id matches nothing.
        return o instanceof CancelReason && id != null && id.equals(((CancelReason) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
