/*
 * Mutable user search query pairing a keyword with a LoadRequest for paging. Both stay null until
 * set.
 */
package net.melsavo.company.member;

import cn.easybuild.android.core.data.LoadRequest;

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
