package net.melsavo.company.gift;

import java.io.Serializable;

/** A topic or category card: id, name, picture and description. */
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
