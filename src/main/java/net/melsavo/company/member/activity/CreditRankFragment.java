/*
 * Shows one credit ranking, chosen by rankType, in a pull-to-refresh list and reports row taps to
 * an optional listener. Each refresh fetches the whole ranking and replaces the list contents;
 * there is no paging. The fragment's own list backs the adapter, so the adapter and the click
 * handler read the same rows.
 */
package net.melsavo.company.member.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.task.ReqResult;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.widgets.pulltorefresh.PullToRefreshListView;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseFragment;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.CreditRank;
import net.melsavo.company.member.data.CreditServiceImpl;

public class CreditRankFragment extends BaseFragment {

    public interface OnRankClickListener {
        void onRankClick(CreditInfo creditInfo);
    }

    private final List<CreditInfo> items = new ArrayList<CreditInfo>();
    /**
     * Passed as is to getRank; it stays 1 unless setRankType is called before the first refresh.
     */
    private int rankType = 1;
    private OnRankClickListener rankClickListener;
    private PullToRefreshListView listView;
    private CreditRankAdapter adapter;

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setOnRankClickListener(OnRankClickListener listener) {
        rankClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (PullToRefreshListView) inflater.inflate(R.layout.credit_fragment_list, container, false);
        adapter = new CreditRankAdapter(getActivity(), R.layout.credit_list_adapter, items);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> {
            // Positions past the end of the data, such as extra rows in the list view, are skipped
            // so items.get cannot go out of range; with no listener set, taps are ignored.
            if (rankClickListener != null && position < items.size()) {
                rankClickListener.onRankClick(items.get(position));
            }
        });
        listView.setOnRefreshListener(this::refresh);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs here, after onCreateView has set listView, since refresh does
        // nothing without it.
        refresh();
    }

    @Override
    public void refresh() {
        if (listView == null) {
            return;
        }
        ((TaskActivity) getActivity()).executeTask(new TaskCallback<CreditRank>() {
            @Override
            protected CreditRank execute() throws Exception {
                return new CreditServiceImpl().getRank(rankType);
            }

            @Override
            public void onSuccess(CreditRank rank) {
                // Clearing before adding makes each refresh a full replacement.
                items.clear();
                items.addAll(rank.getItems());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTaskComplete(ReqResult<CreditRank> result) {
                // Stops the pull indicator once the task completes.
                listView.onRefreshComplete();
            }
        }, false);
    }
}
