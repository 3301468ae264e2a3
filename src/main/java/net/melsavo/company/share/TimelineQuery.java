/*
 * Parameters for a timeline list load: an optional topic id and the paging request.
 */
package net.melsavo.company.share;

import cn.easybuild.android.core.data.LoadRequest;

public class TimelineQuery {

    private String topicId;
    private LoadRequest loadRequest;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public LoadRequest getLoadRequest() {
        // When unset, each call returns a new default LoadRequest that is not stored, so changes
        // made to it are lost. Call setLoadRequest to keep one.
        return loadRequest != null ? loadRequest : new LoadRequest();
    }

    public void setLoadRequest(LoadRequest loadRequest) {
        this.loadRequest = loadRequest;
    }
}
