/*
 * Holds the current paging request, which starts as a default LoadRequest and is replaced whole by
 * apply; page and size are read straight from it.
 */
package net.melsavo.company.bases;

import cn.easybuild.android.core.data.LoadRequest;

public class ContactLoader {

    private LoadRequest loadRequest = new LoadRequest();

    public void apply(LoadRequest request) {
        loadRequest = request;
    }

    public LoadRequest getLoadRequest() {
        return loadRequest;
    }

    public int getPage() {
        return loadRequest.getPage();
    }

    public int getPageSize() {
        return loadRequest.getPageSize();
    }
}
