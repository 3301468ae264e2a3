/*
 * Holds one LoadRequest, so paging settings can be passed around and swapped as a single object.
 */
package net.melsavo.company.course;

import cn.easybuild.android.core.data.LoadRequest;

public class SeriesRequest {

    /**
     * Starts with a default LoadRequest, so the getter does not return null unless a caller sets
     * null.
     */
    private LoadRequest loadRequest = new LoadRequest();

    public LoadRequest getLoadRequest() {
        return loadRequest;
    }

    public void setLoadRequest(LoadRequest loadRequest) {
        this.loadRequest = loadRequest;
    }
}
