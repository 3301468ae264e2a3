package net.melsavo.company.member.service;

import cn.easybuild.android.core.data.LoadRequest;

/** Which list to load: type "1" the members I follow, "2" my fans; and the page. */
public class AttentionRequest {

    private String type;
    private LoadRequest loadRequest;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public LoadRequest getLoadRequest() {
        return loadRequest;
    }

    public void setLoadRequest(LoadRequest loadRequest) {
        this.loadRequest = loadRequest;
    }
}
