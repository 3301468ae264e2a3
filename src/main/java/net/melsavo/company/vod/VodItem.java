package net.melsavo.company.vod;

import java.io.Serializable;

/** A live broadcast or recording in a Gensee room. */
public class VodItem implements Serializable {

    private String id;
    private String title;
    private String number;
    private String joinPassword;
    private String cover;
    /** Milliseconds since the epoch. */
    private long startTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The Gensee room number. */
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
