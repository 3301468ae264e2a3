// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): one page of a
// list. Gson reads it from the server's {"items": [...], "pageInfo": {page, size, totalCount}}.
package cn.easybuild.android.core.data;

import java.util.ArrayList;
import java.util.List;

public class ListResult<T> {

    public static class PageInfo {
        private int page;
        private int size;
        private int totalCount;

        public PageInfo() {
        }

        public PageInfo(int page, int size, int totalCount) {
            this.page = page;
            this.size = size;
            this.totalCount = totalCount;
        }

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return size;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }

    private List<T> items;
    private PageInfo pageInfo;

    public ListResult() {
    }

    public ListResult(List<T> items, PageInfo pageInfo) {
        this.items = items;
        this.pageInfo = pageInfo;
    }

    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public PageInfo getPageInfo() {
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        return pageInfo;
    }

    public boolean hasMore() {
        PageInfo info = getPageInfo();
        return info.page * info.size < info.totalCount;
    }
}
