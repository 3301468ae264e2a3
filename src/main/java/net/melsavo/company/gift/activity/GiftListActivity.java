/*
 * Shows gifts in a two-column grid, filtered by the topic, category and sub-category ids read from
 * the launching intent. onCreate builds one GiftQuery from those extras and then reloads. Each
 * page load puts its page request into that same query before calling getGifts, so every page
 * keeps the same filter. Tapping a gift opens GiftDetailActivity with its id.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.GiftQuery;
import net.melsavo.company.gift.data.GiftService;
import net.melsavo.company.gift.data.GiftServiceImpl;

/**
 * 礼品列表
 * <p/>
 * DESCRIPTION：礼品列表 <br />
 */
public class GiftListActivity extends BaseGridListActivity<Gift> {

    public static final String EXTRA_CATEGORY_ID = "category_id";

    public static final String EXTRA_SUB_CATEGORY_ID = "sub_category_id";

    public static final String EXTRA_TOPIC_ID = "topic_id";

    private GiftQuery giftQuery;

    private GiftService giftDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        getActionBar().setDisplayShowHomeEnabled(false);
        giftDataSource = new GiftServiceImpl();
        setTitleRes(R.string.category_list_title);
        // The query must be built before reload, because loadPage reads it. A missing extra leaves
        // that filter null.
        giftQuery = new GiftQuery();
        giftQuery.setTopicId(this.getIntent().getStringExtra(EXTRA_TOPIC_ID));
        giftQuery.setCategoryId(this.getIntent().getStringExtra(EXTRA_CATEGORY_ID));
        giftQuery.setSubCategoryId(this.getIntent().getStringExtra(EXTRA_SUB_CATEGORY_ID));

        reload();
    }


    @Override
    protected int getColumnCount() {
        return 2;
    }

    @Override
    protected int getBackgroundColor() {
        // Returns a resource id, not a color value. getItemMargin likewise returns a dimension
        // resource id rather than pixels.
        return R.color.gift_list_layout_color;
    }

    @Override
    protected int getItemMargin() {
        return R.dimen.gift_list_view_margin;
    }

    @Override
    protected BaseAdapter createAdapter(List<Gift> items) {
        return new GiftGridAdapter(this, R.layout.gift_list_adapter, items);
    }

    @Override
    protected cn.easybuild.android.core.data.ListResult<Gift> loadPage(cn.easybuild.android.core.data.LoadRequest loadRequest) throws Exception {
        // Overwrites the page request on the shared query on each call instead of building a new
        // query.
        giftQuery.setPageRequest(loadRequest);
        return giftDataSource.getGifts(giftQuery);
    }

    @Override
    protected void onItemClick(Gift gift) {
        Intent intent = new Intent(this, GiftDetailActivity.class);
        intent.putExtra(GiftDetailActivity.EXTRA_GIFT_ID, gift.getId());
        startActivity(intent);
    }

}
