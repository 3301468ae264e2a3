/*
 * Read-only description of one video-on-demand entry. VodLoader.loadList returns pages of these,
 * and VodListAdapter shows the title and startTime, formatting startTime as epoch milliseconds.
 */
package net.melsavo.company.vod;

import java.io.Serializable;

public class VodItem implements Serializable {

    private String id;
    private String title;
    private String number;
    private String joinPassword;
    private String cover;
    private long startTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNumber() {
        return number;
    }

    public String getJoinPassword() {
        return joinPassword;
    }

    public String getCover() {
        return cover;
    }

    public long getStartTime() {
        return startTime;
    }
}
