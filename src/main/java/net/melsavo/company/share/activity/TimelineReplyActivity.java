/*
 * Lists Reply entries page by page. The is_all extra decides whether loadPage calls loadAllReplies
 * or loadReplies. A click on an item either reopens this screen in all mode or opens the timeline
 * detail for that reply.
 */
package net.melsavo.company.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.share.Reply;
import net.melsavo.company.share.service.TimelineService;
import net.melsavo.company.share.service.TimelineServiceImpl;

/**
 * 评论/点赞界面
 */
public class TimelineReplyActivity extends BaseListActivity<Reply> {

    public final static String ALL_KEY = "is_all";

    private ReplyAdapter replyAdapter;
    private TimelineService replyService;

    private boolean showAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a plain launch loads through loadReplies.
        showAll = getIntent().getBooleanExtra(ALL_KEY, false);
        replyService = new TimelineServiceImpl();
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<Reply> items) {
        replyAdapter = new ReplyAdapter(this, R.layout.timeline_apply_adapter, items);
        return replyAdapter;
    }

    @Override
    protected ListResult<Reply> loadPage(LoadRequest loadRequest) throws Exception {
        return showAll ? replyService.loadAllReplies(loadRequest) : replyService.loadReplies(loadRequest);
    }

    @Override
    protected void onItemClick(Reply item) {
        // An item whose type equals ALL_REPLY_TYPE (10000) works as a "show all" entry and reopens
        // this activity with ALL_KEY set to true. Other items open TimelineDetailActivity only
        // when they carry a detail; an item with neither does nothing.
        if (item.getType() == PublishTimelineActivity.ALL_REPLY_TYPE) {
            Intent intent = new Intent(this, TimelineReplyActivity.class);
            intent.putExtra(ALL_KEY, true);
            startActivity(intent);
        }
        else if (item.getDetail() != null){
            Intent intent = new Intent(this, TimelineDetailActivity.class);
            intent.putExtra("DETAIL_ID_KEY", item.getDetail().getId());
            startActivity(intent);
        }
    }
}
