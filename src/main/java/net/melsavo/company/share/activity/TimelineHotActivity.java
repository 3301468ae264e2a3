/*
 * Shows a paged list of HotItem entries for one topic. onCreate reads the topic id from the ID_KEY
 * extra and calls refresh. loadPage passes that id with each load request to TimelineHotService,
 * and createAdapter wraps the items in a HotAdapter.
 */
package net.melsavo.company.share.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.share.HotItem;
import net.melsavo.company.share.service.TimelineHotService;
import net.melsavo.company.share.service.TimelineHotServiceImpl;

public class TimelineHotActivity extends BaseListActivity<HotItem> {

    public final static String ID_KEY = "id";

    private HotAdapter hotAdapter;
    private TimelineHotService hotService;

    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.string.timeline_hots_title);
        hotService = new TimelineHotServiceImpl();
        // Read before refresh, because loadPage depends on it; a missing extra leaves it null.
        topicId = getIntent().getStringExtra(ID_KEY);
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<HotItem> items) {
        hotAdapter = new HotAdapter(this, R.layout.timeline_hot_adapter, items);
        return hotAdapter;
    }

    @Override
    protected ListResult<HotItem> loadPage(LoadRequest loadRequest) throws Exception {
        return hotService.loadHot(topicId, loadRequest);
    }
}
