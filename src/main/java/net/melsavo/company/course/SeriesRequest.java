package net.melsavo.company.course;

import cn.easybuild.android.core.data.LoadRequest;

/** Query of the series list: the page to load. */
public class SeriesRequest {

    private LoadRequest loadRequest = new LoadRequest();

    public LoadRequest getLoadRequest() {
        return loadRequest;
    }

    public void setLoadRequest(LoadRequest loadRequest) {
        this.loadRequest = loadRequest;
    }
}
