/*
 * Mutable holder that pairs a type string with a LoadRequest for AttentionPageLoader. Both fields
 * stay null until their setters are called.
 */
package net.melsavo.company.member.service;

import cn.easybuild.android.core.data.LoadRequest;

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
