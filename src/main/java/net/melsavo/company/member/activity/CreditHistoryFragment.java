/*
 * Shows a paged, pull-to-refresh list of credit records for the id set through setDetailId. A pull
 * or the first attach loads page 1, which replaces the list, and reaching the last visible row
 * loads the next page, which is appended. The loading flag keeps at most one request running, and
 * page and hasMore change only from a successful result.
 */
package net.melsavo.company.member.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.widgets.pulltorefresh.PullToRefreshListView;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseFragment;
import net.melsavo.company.member.CreditRecord;
import net.melsavo.company.member.data.CreditServiceImpl;

public class CreditHistoryFragment extends BaseFragment {

    /**
     * Backs the adapter directly, so it is changed in place and the adapter is notified instead of
     * being replaced.
     */
    private final List<CreditRecord> records = new ArrayList<CreditRecord>();
    private String detailId;
    private PullToRefreshListView listView;
    private CreditHistoryAdapter adapter;
    /**
     * Number of the last page that loaded successfully; the next page requested is page + 1.
     */
    private int page;
    private boolean hasMore;
    /**
     * True while a request is running; other load calls are dropped until the task completes.
     */
    private boolean loading;

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) inflater.inflate(R.layout.credit_fragment_list, container, false);
        adapter = new CreditHistoryAdapter(getActivity(), R.layout.credit_history_adapter, records);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnRefreshListener(this::refresh);
        listView.setOnLastItemVisibleListener(() -> {
            // Example: after page 2 loaded with hasMore true, reaching the end requests page 3;
            // when hasMore is false nothing is requested.
            if (hasMore) {
                load(page + 1);
            }
        });
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    @Override
    public void refresh() {
        // Before onCreateView has run there is no list to fill, so the call does nothing.
        if (listView != null) {
            load(1);
        }
    }

    private void load(final int pageNo) {
        // A refresh started while a next-page request runs is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        ((TaskActivity) getActivity()).executeTask(new TaskCallback<ListResult<CreditRecord>>() {
            @Override
            protected ListResult<CreditRecord> execute() throws Exception {
                return new CreditServiceImpl().getCreditHistory(detailId,
                        new LoadRequest(pageNo, LoadRequest.DEFAULT_PAGE_SIZE));
            }

            @Override
            public void onSuccess(ListResult<CreditRecord> result) {
                // Page 1 means a refresh, so the old rows are removed before the new ones are
                // added; later pages append.
                if (pageNo == 1) {
                    records.clear();
                }
                records.addAll(result.getItems());
                // Set here and not in load, so a failed request leaves page unchanged and the same
                // page is requested again.
                page = pageNo;
                hasMore = result.hasMore();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTaskComplete(ReqResult<ListResult<CreditRecord>> result) {
                // Clears the flag and stops the refresh indicator for this request.
                loading = false;
                listView.onRefreshComplete();
            }
        }, false);
    }
}
