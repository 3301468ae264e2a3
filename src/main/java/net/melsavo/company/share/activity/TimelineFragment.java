/*
 * Shows the main timeline feed as a tab and loads it page by page through TimelineService on the
 * host activity's task runner. Page 1 replaces the list and puts the entries of
 * MainActivity.uploadingTimelines first; later pages append. A single loading flag lets one
 * request run at a time. TimelineManager's pending flag tells the fragment on resume or refresh
 * that a publish happened, so the feed reloads.
 */
package net.melsavo.company.share.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.activity.TaskActivity;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.widgets.pulltorefresh.PullToRefreshListView;
import net.melsavo.company.R;
import net.melsavo.company.main.activity.MainActivity;
import net.melsavo.company.main.activity.TabFragment;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.TimelineManager;
import net.melsavo.company.share.service.TimelineService;
import net.melsavo.company.share.service.TimelineServiceImpl;

public class TimelineFragment extends TabFragment {

    public interface TimelineListener {
        void onPublishTimeline(Timeline timeline);
    }

    private final TimelineService service = new TimelineServiceImpl();
    private final List<Timeline> timelines = new ArrayList<Timeline>();
    private TimelineListener timelineListener;
    private PullToRefreshListView listView;
    private TimelineAdapter adapter;
    private boolean selected;
    private boolean loading;
    /**
     * The last page merged into the list; the next-page request asks for loadedPage + 1.
     */
    private int loadedPage;
    private boolean hasMore;

    /**
     * Registers the same listener with TimelineManager; release clears that registration.
     */
    public void setTimelineListener(TimelineListener listener) {
        timelineListener = listener;
        TimelineManager.getInstance().setUploadListener(listener);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timeline_fragment_layout, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.timeline_list_view);
        adapter = new TimelineAdapter(getActivity(), timelines, new TimelineAdapterListener(getActivity()));
        listView.getRefreshableView().setAdapter(adapter);
        // Pull to refresh always restarts at page 1.
        listView.setOnRefreshListener(() -> load(1));
        // Reaching the end asks for the next page only while the last result said more pages
        // exist.
        listView.setOnLastItemVisibleListener(() -> {
            if (hasMore) {
                load(loadedPage + 1);
            }
        });
        // Loads page 1 at view creation only when isDataLoaded returns true.
        if (isDataLoaded()) {
            load(1);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a publish was pending. checkPublished also clears the flag, so the
        // next resume does not reload again.
        if (checkPublished()) {
            load(1);
        }
    }

    @Override
    public void loadData() {
        load(1);
    }

    @Override
    public int getTitleRes() {
        return R.string.timeline_title;
    }

    @Override
    public void refresh() {
        // Unlike onResume, refresh reloads whether or not a publish was pending.
        checkPublished();
        load(1);
    }

    /**
     * Both outcomes reload page 1; the arguments are not inspected.
     */
    public void onPublishResult(boolean succeeded, Timeline timeline) {
        load(1);
    }

    public void release() {
        TimelineManager.getInstance().setUploadListener(null);
    }

    /**
     * Consumes the manager's pending flag. Returns false when the flag is not set; otherwise
     * clears it and returns true.
     */
    private boolean checkPublished() {
        TimelineManager manager = TimelineManager.getInstance();
        if (!manager.isPending()) {
            return false;
        }
        manager.setPending(false);
        Timeline timeline = manager.getCurrentTimeline();
        // Hands the current timeline to the listener only if it has local images and is not
        // already among the uploading timelines, so one draft is not handed over twice.
        if (timeline != null && !timeline.getLocalImages().isEmpty() && timelineListener != null
                && !MainActivity.uploadingTimelines.contains(timeline)) {
            timelineListener.onPublishTimeline(timeline);
        }
        return true;
    }

    private void load(final int page) {
        // Drops the call while a load is running, before the view exists, or when the host cannot
        // run tasks. For example, a pull refresh during a page 3 load is ignored, not queued.
        if (loading || listView == null || !(getActivity() instanceof TaskActivity)) {
            return;
        }
        loading = true;
        listView.setFooterVisible(page > 1);
        ((TaskActivity) getActivity()).executeTask(new TaskCallback<ListResult<Timeline>>() {
            @Override
            public ListResult<Timeline> execute(Object... args) throws Exception {
                return service.getTimelines(new LoadRequest(page, LoadRequest.DEFAULT_PAGE_SIZE));
            }

            @Override
            public void onSuccess(ListResult<Timeline> result) {
                // Page 1 rebuilds the list with the in-progress uploads at the top and skips null
                // entries.
                if (page == 1) {
                    timelines.clear();
                    for (Timeline t : MainActivity.uploadingTimelines) {
                        if (t != null) {
                            timelines.add(t);
                        }
                    }
                }
                timelines.addAll(result.getItems());
                loadedPage = page;
                hasMore = result.hasMore();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTaskComplete(cn.easybuild.android.task.ReqResult<ListResult<Timeline>> result) {
                // Resets the loading flag and the indicators; without this, load would return
                // early on every later call.
                loading = false;
                listView.onRefreshComplete();
                listView.setFooterVisible(false);
            }
        }, false);
    }
}
