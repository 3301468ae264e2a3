package net.melsavo.company.member;

import cn.easybuild.android.core.data.LoadRequest;

/** A member search: the keyword and the page to load. */
public class UserSearchRequest {

    private String keyword;
    private LoadRequest loadRequest;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public LoadRequest getLoadRequest() {
        return loadRequest;
    }

    public void setLoadRequest(LoadRequest loadRequest) {
        this.loadRequest = loadRequest;
    }
}
