// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): which page of
// a list to load; pages are 1-based.
package cn.easybuild.android.core.data;

public class LoadRequest {

    public static final int DEFAULT_PAGE_SIZE = 20;

    private final int page;
    private final int pageSize;

    public LoadRequest() {
        this(1, DEFAULT_PAGE_SIZE);
    }

    public LoadRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
