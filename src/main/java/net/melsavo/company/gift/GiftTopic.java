/*
 * Holds a gift topic's id, name, picture URL and description, read-only after deserialization.
 */
package net.melsavo.company.gift;

import java.io.Serializable;

public class GiftTopic implements Serializable {

    private String id;
    private String name;
    private String picUrl;
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getDescription() {
        return description;
    }
}
