/*
 * Pull-to-refresh list of gift topics built on PullRefreshListActivity. The subclass supplies the
 * layout, background colour, margin and adapter, and fetchTopics loads each page through
 * TopicService using the given LoadRequest. onCreate registers the screen with ActivityStack,
 * creates the service and starts the first refresh. Tapping a topic opens GiftTopicListActivity.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.R;
import net.melsavo.company.gift.GiftTopic;
import net.melsavo.company.gift.service.TopicService;
import net.melsavo.company.gift.service.TopicServiceImpl;

/**
 * 礼品专题列表页面
 */
public class GiftAllTopicListActivity extends PullRefreshListActivity<GiftTopic> {

    private TopicListAdapter topicAdapter;

    private TopicService topicService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        getActionBar().setDisplayShowHomeEnabled(false);
        // topicService is assigned before startRefresh, since fetchTopics reads it.
        topicService = new TopicServiceImpl();
        setTitleRes(R.string.topic_list_title);
        startRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gift_pull_to_refresh_layout;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.gift_list_layout_color;
    }

    @Override
    protected int getMarginDimen() {
        return R.dimen.gift_list_view_margin;
    }

    @Override
    protected BaseAdapter createAdapter(List<GiftTopic> entities) {
        // The adapter is also kept in topicAdapter.
        topicAdapter = new TopicListAdapter(this, R.layout.gift_topic_list_adapter, entities);
        return topicAdapter;
    }


    @Override
    protected ListResult<GiftTopic> fetchTopics(LoadRequest request) throws Exception {
        return topicService.getTopics(request);
    }


    /**
     * The clicked topic's id, name and picture go to the topic screen.
     */
    @Override
    protected void onTopicClick(GiftTopic topic) {
        Intent intent = new Intent(this, GiftTopicListActivity.class);
        intent.putExtra(GiftTopicListActivity.EXTRA_TOPIC_ID, topic.getId());
        intent.putExtra(GiftTopicListActivity.EXTRA_TOPIC_NAME, topic.getName());
        intent.putExtra(GiftTopicListActivity.EXTRA_TOP_PIC_URL, topic.getPicUrl());
        startActivity(intent);
    }
}
