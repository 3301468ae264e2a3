/*
 * Gift detail screen: image pager, name, prices, stock, remark, a list of properties and an HTML
 * detail page, plus a buy panel. The gift id comes from an intent extra, or in PK reward mode from
 * a Challenge. onCreate runs detailCallback; when it succeeds, it stores the gift, loads the web
 * detail, starts propertyCallback, fills the views, picks the bottom bar and runs cartCallback.
 * The give and add-to-cart buttons open one shared BuyDialogFragment in fragmentContainer, and
 * back hides that panel first. Two DetailScrollViews sit in a ScrollViewContainer, and a tab group
 * switches the lower page between properties and the web view.
 */
package net.melsavo.company.gift.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import cn.easybuild.android.core.data.ImageLoader;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.DisplayUtil;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.gift.Cart;
import net.melsavo.company.gift.CartItem;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.GiftLimit;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.PropertyGroup;
import net.melsavo.company.gift.PropertyItem;
import net.melsavo.company.gift.service.CartService;
import net.melsavo.company.gift.service.CartServiceImpl;
import net.melsavo.company.gift.service.GiftDetailNetworkImpl;
import net.melsavo.company.gift.service.GiftNetwork;
import net.melsavo.company.gift.service.OrderService;
import net.melsavo.company.gift.service.OrderServiceImpl;
import net.melsavo.company.gift.service.PropertyService;
import net.melsavo.company.gift.widgets.BuyDialogFragment;
import net.melsavo.company.gift.widgets.DetailScrollView;
import net.melsavo.company.gift.widgets.PageIndicator;
import net.melsavo.company.gift.widgets.ScrollViewContainer;
import net.melsavo.company.pk.Challenge;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.util.UsernameValidator;

/**
 * <p/>
 * 礼品详情页面
 * </p>
 */
public class GiftDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Intent extra key for the gift id, used when not in PK reward mode.
     */
    public static final String EXTRA_GIFT_ID = "gift_id";

    private TextView nameText;

    private TextView priceText;

    /**
     * 说明文字
     */
    private TextView contentText;

    private ImagePagerAdapter pagerAdapter;

    WebView detailWebView;

    PageIndicator pageIndicator;

    /**
     * 礼品详述
     */
    Gift gift;

    GiftNetwork giftNetwork;

    ImageLoader imageLoader;

    CartService cartService;

    OrderService orderService;

    private Button giveButton;

    private Button addToCartButton;

    private BuyDialogFragment buyDialog;

    /**
     * 购物车面板容器
     */
    View fragmentContainer;

    /**
     * Data behind ImagePagerAdapter. bindGift clears and refills it, then notifies the adapter.
     */
    List<String> imageUrls = new ArrayList<String>();

    int currentPage = 0;

    boolean firstLoad = true;

    /**
     * 礼品id
     */
    String giftId;

    boolean pkMode;

    GiftOrder giftOrder;

    Challenge pkChallenge;

    CartItem cartItem;

    private View noticeView;

    private TextView referencePriceText;

    private View buyLimitView;
    private TextView buyLimitText;

    private GiftLimit limit;

    int currentTab;

    RadioButton leftTab;

    RadioButton rightTab;

    private RadioGroup tabGroup;

    ScrollViewContainer scrollContainer;


    LinearLayout propertyContainer;

    PropertyService propertyService;

    TextView hintText;

    private LinearLayout pkBottomBar;

    private TextView statusText;
    private View noStockView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        getActionBar().setDisplayShowHomeEnabled(false);

        imageLoader = DisplayUtil.getImageLoader(this);
        giftNetwork = new GiftDetailNetworkImpl();
        cartService = new CartServiceImpl();
        orderService = new OrderServiceImpl(this);
        propertyService = new PropertyService();

        // When "is_for_pk_reward" is true, the gift id comes from the Challenge under
        // "is_challenge". updateBottomBar checks the same flag again.
        if (getIntent().getBooleanExtra("is_for_pk_reward", false)) {
            pkChallenge = (Challenge) getIntent().getSerializableExtra("is_challenge");
            giftId = pkChallenge.getGift().getId();
        } else {
            giftId = getIntent().getStringExtra(EXTRA_GIFT_ID);
        }

        setContentView(R.layout.gift_detail_new_layout);
        setTitleRes(R.string.detail_title);
        initViews();
        executeTask(detailCallback);
        initWebView();
    }


    /**
     * Looks up the platform dimension "status_bar_height" by name. getIdentifier returns 0 when it
     * is not found, and the method then returns 0. The scroll listener uses the value to tell when
     * the tab bar reaches the top of the screen.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initViews() {
        initPager();
        fragmentContainer = findViewById(R.id.fragment_container);

        buyLimitView = findViewById(R.id.gift_buy_limit_view);
        buyLimitText = (TextView) findViewById(R.id.gift_buy_limit_content);
        nameText = (TextView) findViewById(R.id.tv_gift_name);
        priceText = (TextView) findViewById(R.id.tv_gift_price);
        contentText = (TextView) findViewById(R.id.tv_gift_content);
        noticeView = findViewById(R.id.icon_postage);
        referencePriceText = (TextView) findViewById(R.id.reference_price_value);
        remarkView = findViewById(R.id.gift_remark_view);

        // bottomBar must be set here, because initWebView later reads its ViewTreeObserver.
        bottomBar = (LinearLayout) findViewById(R.id.layout_bottom);
        pkBottomBar = (LinearLayout) findViewById(R.id.layout_bottom_pk_reward);
        pkRewardButton = (TextView) findViewById(R.id.give_btn_pk_reward);
        statusText = (TextView) findViewById(R.id.gift_status);
        noStockView = findViewById(R.id.no_stock_view);
        giveButton = (Button) findViewById(R.id.give_btn);
        addToCartButton = (Button) findViewById(R.id.add_to_cart_btn);

        // pkRewardButton gets its click listener only in updateBottomBar, and only when the gift
        // can be paid.
        giveButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
    }

    /**
     * 初始化礼品详述轮播图功能
     */
    private void initPager() {

        pageIndicator = (PageIndicator) findViewById(R.id.view_indicator);
        // The indicator starts on page 0. bindGift sets the page count only when there is more
        // than one image.
        pageIndicator.setSelectColor(Color.parseColor("#f25811"));
        pageIndicator.setNormalColor(Color.GRAY);
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setPageCurrent(0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // pageListener is set by a field initializer, so it already exists when onCreate runs.
        viewPager.setOnPageChangeListener(pageListener);
    }

    private void initWebView() {
        detailWebView = (WebView) findViewById(R.id.webView_detail);
        // The page is never cached, JavaScript is on, and wide viewport with overview mode scales
        // the page to the view's width. A plain WebViewClient keeps links loading inside this
        // view.
        detailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setUseWideViewPort(true);
        detailWebView.getSettings().setLoadWithOverviewMode(true);
        detailWebView.setWebViewClient(new WebViewClient());
        detailWebView.setWebChromeClient(new WebChromeClient());
        detailWebView.setFocusable(false);
        detailWebView.setFocusableInTouchMode(false);

        propertyContainer = (LinearLayout) findViewById(R.id.gift_property_Container);
        scrollContainer = (ScrollViewContainer) findViewById(R.id.scrollView_container);

        topScrollView = (DetailScrollView) findViewById(R.id.scrollView_top);

        bottomScrollView = (DetailScrollView) findViewById(R.id.scrollView_bottom);

        hintText = (TextView) findViewById(R.id.text_hint);

        final RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_container);

        final RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.bottom_container);

        final ViewTreeObserver vto = bottomBar.getViewTreeObserver();

        if (vto.isAlive()) {
            // Runs once. After the first layout it removes itself from the bar's live observer (vto
            // dies when the view is attached; left in, it re-lays out forever). For example, a 1200px
            // container and a 100px bar give both pages a minimum height of 1100px.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 上下两页至少占满底栏以上的区域
                    int height = scrollContainer.getHeight() - bottomBar.getHeight();
                    topLayout.setMinimumHeight(height);
                    bottomLayout.setMinimumHeight(height);
                    bottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }


        final View tabPage = findViewById(R.id.radio_group_view);

        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);

        leftTab = (RadioButton) findViewById(R.id.radio_left);

        rightTab = (RadioButton) findViewById(R.id.radio_right);

        // The left tab hides the web view and shows the properties. Any other checked id shows the
        // web detail.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_left) {

                    detailWebView.setVisibility(View.GONE);
                    propertyContainer.setVisibility(View.VISIBLE);

                } else {
                    showWebDetail();
                }
            }
        });

        // Reopening the top page shows the indicator and hint again. Closing it does nothing.
        scrollContainer
                .setOnScrollViewContainerListener(new ScrollViewContainer.onScrollViewContainerListener() {

                    @Override
                    public void onCloseTopView(View v) {
                    }

                    @Override
                    public void onOpenTopView() {
                        pageIndicator.setVisibility(View.VISIBLE);
                        hintText.setVisibility(View.VISIBLE);
                    }
                });

        //bottomScrollView滑动监听
        bottomScrollView.setOnScrollListener(new DetailScrollView.OnScrollListener() {

            @Override
            public void onScrolly(DetailScrollView v, int y) {
                // y is the tab bar's top on screen. When it is at or above the status bar's
                // height, topScrollView's flag is set. For example, with a 72px status bar, y = 60
                // sets it true and y = 300 sets it false.
                int[] location = new int[2];
                tabPage.getLocationOnScreen(location);
                if (location[1] <= getStatusBarHeight()) {
                    topScrollView.setFlag(true);
                } else {
                    topScrollView.setFlag(false);
                }
            }

        });


        //上下滑动控件监听
        bottomScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 回到顶部时重新显示提示
                if (event.getAction() == MotionEvent.ACTION_UP && bottomScrollView.getScrollY() == 0) {
                    hintText.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

    }


    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator on the selected image.
            pageIndicator.setPageCurrent(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }
    };


    private View remarkView;

    LinearLayout bottomBar;

    /**
     * Each call loads the detail URL again; before the gift is loaded only the web view shows, and
     * detailCallback loads the URL.
     */
    final void showWebDetail() {
        propertyContainer.setVisibility(View.GONE);
        detailWebView.setVisibility(View.VISIBLE);
        if (gift != null) {
            detailWebView.loadUrl(gift.getDetailUrl());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.give_btn:
                onGiveClick();
                break;
            case R.id.add_to_cart_btn:
                onAddToCartClick();
                break;
            case R.id.give_btn_pk_reward:
                onGiveClick();
                break;
            default:
                break;

        }

    }

    /**
     * 点击购买
     */
    private void onGiveClick() {
        showBuyDialog(false);
    }

    /**
     * 点击加入购物车
     */
    private void onAddToCartClick() {
        showBuyDialog(true);
    }

    /**
     * The dialog is created and added to fragment_container only on the first call, with the gift
     * and limit as they are at that moment. Later calls only switch the mode and reset it. inCart
     * is true for add-to-cart and false for give and the PK button.
     */
    private void showBuyDialog(boolean inCart) {
        if (buyDialog == null) {
            buyDialog = new BuyDialogFragment();
            buyDialog.setGift(gift);
            buyDialog.setLimit(limit);
            buyDialog.setBuyDialogListener(buyDialogListener);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, buyDialog);
            transaction.commit();
        }
        buyDialog.setAddToCart(inCart);
        buyDialog.reset();
        // Shows the panel; onBackPressed hides it again.
        fragmentContainer.setVisibility(View.VISIBLE);
    }


    private BuyDialogFragment.BuyDialogListener buyDialogListener = new BuyDialogFragment.BuyDialogListener() {
        @Override
        public void onAddToCartSuccess(Gift gift) {

        }
    };

    /**
     * 对于购物车面板使用硬件返回键时的特殊处理
     */
    @Override
    public void onBackPressed() {
        // While the buy panel is open, back only hides it, and the next back leaves the screen.
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            fragmentContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * 送礼
     */
    TaskCallback<GiftOrder> giftCallback = new TaskCallback<GiftOrder>(this) {

        @Override
        protected GiftOrder execute() throws Exception {
            // Builds the order locally around the current gift, with no service call. onSuccess
            // keeps it in giftOrder.
            GiftOrder order = new GiftOrder();
            order.setGift(gift);
            return order;
        }

        @Override
        public void onSuccess(GiftOrder result) {
            giftOrder = result;
        }
    };

    /**
     * Loads the cart through cartService. onSuccess leaves the result unused.
     */
    TaskCallback<Cart> cartCallback = new TaskCallback<Cart>(this) {

        @Override
        protected Cart execute() throws Exception {
            return cartService.getCart();
        }

        @Override
        public void onSuccess(Cart cart) {
        }
    };


    final void updateBottomBar() {

        // In PK reward mode the normal bar is swapped for the PK bar. gift must already be set,
        // which holds when detailCallback calls this.
        if (getIntent().getBooleanExtra("is_for_pk_reward", false)) {
            bottomBar.setVisibility(View.GONE);
            pkBottomBar.setVisibility(View.VISIBLE);

            LinearLayout payLimitItem = (LinearLayout) findViewById(R.id.gift_pay_limit_item);
            if (StringUtils.isNotEmpty(gift.getPayDeadline())) {
                payLimitItem.setVisibility(View.VISIBLE);
                TextView payLimitText = (TextView) findViewById(R.id.gift_pay_limit);
                try {
                    // The deadline is parsed as "yyyy-MM-dd hh:mm:ss" and shown as a date only. On
                    // a ParseException the trace is printed and the row stays visible with its
                    // layout text.
                    payLimitText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(gift.getPayDeadline())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                payLimitItem.setVisibility(View.GONE);
            }

            // The pay button is active only when the gift is payable, not expired and not
            // received. Otherwise "received" wins over "expired", so a gift that is only not
            // payable also shows the expired text.
            if (gift.isPayable() && !gift.isExpired() && !gift.isReceived()) {
                pkRewardButton.setText(getString(R.string.gift_pay_now));
                pkRewardButton.setEnabled(true);
                pkRewardButton.setTextColor(getResources().getColor(R.color.white_bg));
                pkRewardButton.setBackgroundResource(R.drawable.btn_gift_detail_pay_selector);
                pkRewardButton.setOnClickListener(this);
            } else {
                pkRewardButton.setText((gift.isReceived()) ? getString(R.string.gift_have_receive) : getString(R.string.gift_expire));
                pkRewardButton.setEnabled(false);
                pkRewardButton.setTextColor(getResources().getColor(R.color.settle_text_color_9e));
                pkRewardButton.setBackgroundResource(R.drawable.btn_detail_pay_gift_pressed);
            }

        } else {
            pkBottomBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }


    private TaskCallback<Gift> detailCallback = new TaskCallback<Gift>(this) {

        @Override
        protected Gift execute() throws Exception {
            return giftNetwork.queryDetail(giftId);
        }

        @Override
        public void onSuccess(Gift result) {
            // Order of work on success: store the gift, load the detail URL, start the property
            // load, fill the views, set the bottom bar, then load the cart.
            gift = result;
            showWebDetail();
            executeTask(propertyCallback);
            bindGift(gift);
            updateBottomBar();
            executeTask(cartCallback);
        }
    };


    /**
     * 加载礼品详述
     */
    TaskCallback<List<PropertyGroup>> propertyCallback = new TaskCallback<List<PropertyGroup>>(this) {

        @Override
        protected List<PropertyGroup> execute() throws Exception {
            // The property load needs only giftId, not the loaded gift.
            return propertyService.getProperties(giftId);
        }

        @Override
        public void onSuccess(List<PropertyGroup> result) {
            propertyGroups = result;
            buildProperties(propertyGroups);
        }

    };

    List<PropertyGroup> propertyGroups;


    /**
     * 分享的listener
     */
    DialogUtils.ConfirmListener shareListener = new DialogUtils.ConfirmListener() {
        @Override
        public void onClick(int which) {
        }
    };


    /**
     * getItem(position) builds a GiftImageFragment with that position's URL under "image_url".
     * getCount() returns the number of URLs.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            GiftImageFragment fragment = new GiftImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("image_url", imageUrls.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }
    }

    /**
     * 绑定礼品信息
     */
    private void bindGift(Gift gift) {
        if (gift != null) {
            limit = gift.getLimit();
            // limit is read without a null check. The buy-limit row is shown only for a limit
            // above 0 and is never hidden here.
            if (limit.getBuyLimit() > 0) {
                buyLimitView.setVisibility(View.VISIBLE);
                buyLimitText.setText(getString(R.string.gift_buy_limit_content, limit.getBuyLimit()));
            }
            giveButton.setEnabled(true);
            addToCartButton.setEnabled(true);
            imageUrls.clear();
            imageUrls.addAll(gift.getImageUrls());
            pagerAdapter.notifyDataSetChanged();

            nameText.setText(gift.getName());
            if (gift.isFreePostage()) {
                noticeView.setVisibility(View.VISIBLE);
            } else {
                noticeView.setVisibility(View.GONE);
            }
            // A stock of 0 shows the no-stock view. The stock text appears only when isShowStock
            // is true and stock is above 0.
            if (gift.getStock() == 0) {
                noStockView.setVisibility(View.VISIBLE);
            }
            if (gift.isShowStock() && gift.getStock() > 0) {

                final String stockText = getString(R.string.gift_stock_num, gift.getStock());
                SpannableString spannableStock = new SpannableString(stockText);
                // The colour span covers indexes 1 to length-1, so the first and last characters
                // keep the default colour. For example, in a 6-character text, characters 1 to 4
                // are coloured.
                spannableStock.setSpan(new ForegroundColorSpan(getResources()
                                .getColor(R.color.gift_cart_item_amount_color)), 1, stockText.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                statusText.setText(spannableStock);
            }
            String referencePrice = UsernameValidator.formatPrice(GiftDetailActivity.this, gift.getReferencePrice(), 0);
            referencePriceText.setText(getString(R.string.gift_target_price_text) + referencePrice);
            referencePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            SpannableString price = UsernameValidator.formatPrice(GiftDetailActivity.this, gift.getPrice(), gift.getPoints(), false);
            priceText.setText(price);
            if (StringUtils.isNotEmpty(gift.getRemark())) {
                remarkView.setVisibility(View.VISIBLE);
                contentText.setText(gift.getRemark());
            }
            // The indicator's page count changes only for two or more images, so a single image
            // leaves it unchanged.
            if (imageUrls.size() > 1) {
                pageIndicator.setPageCount(imageUrls.size());
            }
        }

    }


    private DetailScrollView topScrollView;
    private DetailScrollView bottomScrollView;
    private TextView pkRewardButton;


    /**
     * For each group, the first item with a non-empty value is where the group title goes. For
     * example, values ["", "x", "y"] give needTitle true and titleIndex 1, while all-empty values
     * give needTitle false and no title. Items with empty values are hidden, so the title sits on
     * the first visible row.
     */
    private void buildProperties(List<PropertyGroup> properties) {
        if (properties != null) {
            // Clearing first means a repeat load does not add the rows twice. A null list leaves
            // the container as it is.
            propertyContainer.removeAllViews();
            for (PropertyGroup group : properties) {
                List<PropertyItem> items = group.getItems();
                boolean needTitle = true;
                int titleIndex = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (TextUtils.isEmpty(items.get(i).getValue())) {
                        needTitle = false;
                    } else {
                        needTitle = true;
                        titleIndex = i;
                        break;
                    }
                }
                for (int i = 0; i < items.size(); i++) {
                    propertyContainer.addView(createPropertyView(i, group, items.get(i), needTitle, titleIndex));
                }
            }
        }
    }

    private View createPropertyView(int i, PropertyGroup group, PropertyItem item, boolean needTitle, int titleIndex) {

        View propertyView = LayoutInflater.from(this).inflate(R.layout.gift_property_view, null);
        View labelView = propertyView.findViewById(R.id.label_view);
        View dataView = propertyView.findViewById(R.id.property_view);

        TextView labelText = (TextView) propertyView.findViewById(R.id.text_title);
        TextView nameText = (TextView) propertyView.findViewById(R.id.textView_name);
        TextView valueText = (TextView) propertyView.findViewById(R.id.textView_value);

        // The group title shows only on the row at titleIndex, and only when needTitle is true.
        // Every other row hides its label area.
        if (needTitle) {
            if (i == titleIndex) {
                labelText.setText(group.getTitle());
            } else {
                labelView.setVisibility(View.GONE);
            }
        } else {
            labelView.setVisibility(View.GONE);
        }

        // Rows whose value is empty hide their name/value area, leaving at most the title.
        if (StringUtils.isNotEmpty(item.getValue())) {
            nameText.setText(item.getName());
            valueText.setText(item.getValue());
        } else {
            dataView.setVisibility(View.GONE);
        }

        return propertyView;
    }
}
