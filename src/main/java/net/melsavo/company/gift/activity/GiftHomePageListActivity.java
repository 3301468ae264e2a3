/*
 * Builds the gift home screen: a header above the pull-to-refresh list holds an auto-scrolling
 * banner pager with a page indicator, a topic grid, the member's score and a link to the exchange
 * records, and the list below it shows home page gifts. onCreate sets up the views and services,
 * then starts the banner and topic tasks and calls refresh, which pages in gifts through loadPage
 * and getHomePageGifts. The credit task runs on every resume. Tapping a gift opens
 * GiftDetailActivity with its id, and onDestroy stops the banner pager's auto scroll.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.easybuild.android.widgets.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.Banner;
import net.melsavo.company.bases.BannerPagerAdapter;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.GiftTopic;
import net.melsavo.company.gift.data.GiftService;
import net.melsavo.company.gift.data.GiftServiceImpl;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.data.CreditService;
import net.melsavo.company.member.data.CreditServiceImpl;
import net.melsavo.company.widgets.AllDisplayGridView;
import net.melsavo.company.widgets.AutoScrollViewPager;
import net.melsavo.company.widgets.CirclePageIndicator;

/**
 * 礼品首页
 * <p/>
 * DESCRIPTION：首页的礼品列表 <br />
 */
public class GiftHomePageListActivity extends BaseGiftListActivity {

    /**
     * Boolean intent extra that defaults to false. When it is true, onCreate also opens the detail
     * page of the current member's present gift.
     */
    public static final String EXTRA_SHOW_PRESENT = "show_present";

    /**
     * Passed to bannerPager.setInterval as the gap between automatic page turns.
     */
    public static final int SCROLL_INTERVAL = 5000;

    AutoScrollViewPager bannerPager;

    CirclePageIndicator pageIndicator;

    BannerPagerAdapter bannerAdapter;

    AllDisplayGridView gridView;

    GiftService giftDataSource;

    TextView scoreView;

    List<Banner> bannerItems;

    List<GiftTopic> gridItems;

    TopicGridAdapter gridAdapter;

    CreditService creditService;

    private LinearLayout recordLayout;

    /**
     * The three task callbacks are field initializers, so they are built with the activity
     * instance before onCreate runs.
     */
    private cn.easybuild.android.task.TaskCallback<CreditInfo> creditCallback = new HomeCreditCallback(this);

    private cn.easybuild.android.task.TaskCallback<List<Banner>> bannerCallback = new HomeBannerCallback(this);

    private cn.easybuild.android.task.TaskCallback<List<GiftTopic>> homeTopicCallback = new HomeTopicCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayShowHomeEnabled(false);
        ActivityStack.getInstance().addActivity(this);
        initViews();
        setTitleRes(R.string.gitf_new_label);
        creditService = new CreditServiceImpl();
        giftDataSource = new GiftServiceImpl();
        // setupHeaderView creates the banner list, the grid list and the score view, so it must
        // run before the tasks started below.
        setupHeaderView();

        // The detail screen opens on top of this one while the home list keeps loading underneath.
        // This branch needs a current member to be set.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_PRESENT, false)) {
            Intent intent = new Intent(this, GiftDetailActivity.class);
            intent.putExtra(GiftDetailActivity.EXTRA_GIFT_ID, getAppContext().getCurrentMember().getPresentGiftId());
            startActivity(intent);
        }

        this.executeTask(bannerCallback, false);
        this.executeTask(homeTopicCallback, false);
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so the credit task also runs once right
        // after onCreate.
        this.executeTask(creditCallback, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bannerPager is assigned only in setupHeaderView, so the null check covers an onCreate
        // that never got that far.
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }

    private void setupHeaderView() {

        // The header goes into the inner ListView returned by getRefreshableView, not into the
        // pull-to-refresh wrapper.
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh_list_view);
        ListView listView = pullToRefreshListView.getRefreshableView();

        View headView = LayoutInflater.from(this).inflate(R.layout.gift_home_page_head_view, null);

        scoreView = (TextView) headView.findViewById(R.id.gift_home_exchange_score);
        recordLayout = (LinearLayout) headView.findViewById(R.id.gift_home_page_record_layout);
        bannerPager = (AutoScrollViewPager) headView.findViewById(R.id.gift_home_page_viewpager);
        pageIndicator = (CirclePageIndicator) headView.findViewById(R.id.gift_home_page_indicator);
        bannerPager.setInterval(SCROLL_INTERVAL);
        bannerItems = new ArrayList<Banner>();
        bannerAdapter = new BannerPagerAdapter(this, bannerItems);
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(bannerPager);

        gridView = (AllDisplayGridView) headView.findViewById(R.id.gift_home_page_gridview);
        gridItems = new ArrayList<GiftTopic>();
        gridView.setOnItemClickListener(new GiftTopicItemClickListener(this));


        // The false flag makes the header unselectable, so taps on it are not treated as list item
        // clicks. Its own widgets take clicks through their listeners.
        listView.addHeaderView(headView, null, false);

        // Both the context and the member are checked. If either is missing, the score view keeps
        // its layout text. Otherwise the score is turned into text, so 150 becomes "150".
        if (AppContext.getInstance() != null && AppContext.getInstance().getCurrentMember() != null) {
            String score = "" + AppContext.getInstance().getCurrentMember().getScore();
            if (!TextUtils.isEmpty(score)) {
                scoreView.setText(score);
            }
        }

        recordLayout.setOnClickListener(new ExchangeRecordClickListener(this));

    }


    @Override
    protected BaseAdapter createAdapter(List<Gift> items) {
        // Uses the same adapter and row layout as the exchange record list in
        // MyExchangeGiftListActivity.
        return new GiftListAdapter(this, R.layout.gift_home_page_list_item_adapter, items);
    }

    @Override
    protected cn.easybuild.android.core.data.ListResult<Gift> loadPage(cn.easybuild.android.core.data.LoadRequest loadRequest) throws Exception {
        // Each page request goes straight to getHomePageGifts, and no filter is applied here.
        return giftDataSource.getHomePageGifts(loadRequest);
    }

    @Override
    protected void onItemClick(Gift gift) {
        Intent intent = new Intent(this, GiftDetailActivity.class);
        intent.putExtra(GiftDetailActivity.EXTRA_GIFT_ID, gift.getId());
        startActivity(intent);
    }

}
