/*
 * Lists the gifts of one topic under a header picture, with the title taken from the topic name
 * extra. onCreate fills a GiftQuery from the same topic, category and sub-category extras that
 * GiftListActivity uses, then calls refresh. loadPage puts each page request into that query and
 * calls getGifts. createAdapter builds the topic adapter, gives it the picture URL and an action
 * listener, and starts the topic info task when a topic id is present.
 */
package net.melsavo.company.gift.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.GiftQuery;
import net.melsavo.company.gift.GiftTopic;
import net.melsavo.company.gift.data.GiftService;
import net.melsavo.company.gift.data.GiftServiceImpl;

/**
 * 礼品专题列表
 * <p/>
 * DESCRIPTION： 专题列表 <br />
 */
public class GiftTopicListActivity extends BaseTopicListActivity<Gift> {


    /**
     * Key for the URL given to the adapter as its top picture.
     */
    public static final String EXTRA_TOP_PIC_URL = "top_pic_url";

    public static final String EXTRA_TOPIC_ID = "topic_id";

    public static final String EXTRA_CATEGORY_ID = "category_id";

    public static final String EXTRA_SUB_CATEGORY_ID = "sub_category_id";

    public static final String EXTRA_TOPIC_NAME = "topic_name";

    TopicGiftListAdapter topicAdapter;

    GiftService giftDataSource;

    private GiftQuery giftQuery;

    String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        getActionBar().setDisplayShowHomeEnabled(false);
        giftDataSource = new GiftServiceImpl();
        // A missing or empty name gives an empty title rather than a default one.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra(EXTRA_TOPIC_NAME))) {
            setTitleText(this.getIntent().getStringExtra(EXTRA_TOPIC_NAME));
        } else {
            setTitleText("");
        }
        giftQuery = new GiftQuery();
        giftQuery.setTopicId(this.getIntent().getStringExtra(EXTRA_TOPIC_ID));
        giftQuery.setCategoryId(this.getIntent().getStringExtra(EXTRA_CATEGORY_ID));
        giftQuery.setSubCategoryId(this.getIntent().getStringExtra(EXTRA_SUB_CATEGORY_ID));

        refresh();
    }

    /**
     * No item click listener is supplied here. Gift actions go through topicAdapterListener, which
     * is set on the adapter.
     */
    @Override
    protected AdapterView.OnItemClickListener createItemClickListener() {
        return null;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.gift_list_layout_color;
    }

    @Override
    protected int getItemMargin() {
        return R.dimen.gift_list_view_margin;
    }

    @Override
    protected BaseAdapter createAdapter(List<Gift> items) {

        // Besides building the adapter, this starts the topic info task whenever topicId is
        // not empty. That happens each time the base class creates an adapter.
        topicAdapter = new TopicGiftListAdapter(this, items);

        topicAdapter.setTopPicUrl(this.getIntent().getStringExtra(EXTRA_TOP_PIC_URL));
        // topicId is read from the intent again each time, so it is set before the topic task
        // runs.
        topicId = this.getIntent().getStringExtra(EXTRA_TOPIC_ID);

        if (cn.easybuild.android.util.StringUtils.isNotEmpty(topicId)) {
            this.executeTask(topicLoadCallback);
        }

        topicAdapter.setOnGiftActionListener(topicAdapterListener);
        return topicAdapter;
    }


    @Override
    protected cn.easybuild.android.core.data.ListResult<Gift> loadPage(cn.easybuild.android.core.data.LoadRequest loadRequest) throws Exception {
        giftQuery.setPageRequest(loadRequest);
        return giftDataSource.getGifts(giftQuery);
    }

    /**
     * Declared after the methods but still set during construction, like every field initializer,
     * so both objects exist before onCreate.
     */
    private cn.easybuild.android.task.TaskCallback<GiftTopic> topicLoadCallback = new TopicInfoCallback(this);

    private TopicGiftListAdapter.OnGiftActionListener topicAdapterListener = new TopicGiftActionListener(this);

}
