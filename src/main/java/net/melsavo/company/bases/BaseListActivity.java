/*
 * Drives a pull-to-refresh paged list. onCreate wires the adapter, item clicks, pull-to-refresh
 * and last-item-visible events, and each of these leads into load(page). load runs the subclass's
 * loadPage as a background task, then replaces (page 1) or appends to (later pages) the shared
 * dataList that the adapter renders. A generation counter tags each load so that only the newest
 * one may change the list or clear the loading state, which lets a refresh supersede a page load
 * still in flight.
 */
package net.melsavo.company.bases;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.widgets.pulltorefresh.PullToRefreshListView;
import net.melsavo.company.R;

public abstract class BaseListActivity<T> extends BaseActivity {

    protected PullToRefreshListView listView;
    private BaseAdapter adapter;
    private final List<T> dataList = new ArrayList<T>();
    private int currentPage;
    private boolean hasMore;
    private boolean loading;
    /**
     * Incremented by every load; callbacks from a load whose id no longer matches it are ignored.
     */
    private int generation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        listView = (PullToRefreshListView) findViewById(getListViewId());
        // 0 means no background; any other value is passed on as a resource id.
        if (getBackgroundColor() != 0) {
            listView.setBackgroundResource(getBackgroundColor());
        }
        final ListView list = listView.getRefreshableView();
        adapter = createAdapter(dataList);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Header rows shift ListView positions: with one header, position 3 maps to dataList
            // index 2. Clicks on headers or footers fall outside the range and are ignored.
            int index = position - list.getHeaderViewsCount();
            if (index >= 0 && index < dataList.size()) {
                onItemClick(dataList.get(index));
            }
        });
        listView.setOnRefreshListener(this::reloadData);
        listView.setOnLastItemVisibleListener(() -> {
            // Prevents duplicate page requests while a load is in flight or after the last page.
            if (isLoadMoreEnabled() && hasMore && !loading) {
                load(currentPage + 1);
            }
        });
    }

    protected abstract BaseAdapter createAdapter(List<T> items);

    protected abstract ListResult<T> loadPage(LoadRequest request) throws Exception;

    public void refresh() {
        load(1);
    }

    protected void reloadData() {
        refresh();
    }

    private void load(final int page) {
        // Example: a pull-to-refresh during the page 3 load raises generation to 2, so the page 3
        // results, tagged 1, are dropped.
        final int loadId = ++generation;
        loading = true;
        if (page == 1) {
            listView.setRefreshing();
        } else {
            listView.setFooterVisible(true);
        }
        onLoadStarted();
        executeTask(new TaskCallback<ListResult<T>>() {
            @Override
            public ListResult<T> execute(Object... args) throws Exception {
                return loadPage(new LoadRequest(page, LoadRequest.DEFAULT_PAGE_SIZE));
            }

            @Override
            public void onPostExecute(ListResult<T> result) {
                if (loadId != generation) {
                    return;
                }
                // A null result counts as an empty page, and hasMore becomes false.
                List<T> items = result == null ? new ArrayList<T>() : result.getItems();
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(items);
                // Page 1 clears before adding, so a refresh replaces the list rather than
                // duplicating it.
                currentPage = page;
                hasMore = result != null && result.hasMore();
                adapter.notifyDataSetChanged();
                onDataLoaded(items, hasMore);
            }

            @Override
            public void onTaskComplete(ReqResult<ListResult<T>> result) {
                // Only the latest load resets loading and hides the indicators; a stale one leaves
                // them to the newer load.
                if (loadId == generation) {
                    loading = false;
                    listView.onRefreshComplete();
                    listView.setFooterVisible(false);
                    onLoadFinished();
                }
            }
        }, false);
    }

    protected void onItemClick(T item) {
    }

    protected void onLoadStarted() {
    }

    protected void onLoadFinished() {
    }

    protected void onDataLoaded(List<T> items, boolean more) {
    }

    protected int getLayoutId() {
        return R.layout.base_list_layout;
    }

    protected int getListViewId() {
        return R.id.pull_to_refresh_list_view;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected int getBackgroundColor() {
        return 0;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public List<T> getDataList() {
        return dataList;
    }
}
