/*
 * Serializable organisation with an id, a name and a nested logo carrying an image url.
 */
package net.melsavo.company.member;

import java.io.Serializable;

public class Organization implements Serializable {

    public static class Logo implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    private String id;
    private String name;
    private Logo logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Logo getLogo() {
        // An empty Logo is created and kept when missing, so getLogo().getUrl() never throws; the
        // url itself may still be null.
        if (logo == null) {
            logo = new Logo();
        }
        return logo;
    }
}
