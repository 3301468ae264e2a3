/*
 * Lists the gifts the member has exchanged, paged through getMyExchangeGifts. The row layout and
 * adapter match the home gift list, and only the from-my-exchange flag, read from the intent,
 * differs. Tapping a row opens GiftDetailActivity for that gift.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.data.GiftService;
import net.melsavo.company.gift.data.GiftServiceImpl;

/**
 * 我的兑换记录
 * <p/>
 * DESCRIPTION：我的兑换记录 <br />
 */
public class MyExchangeGiftListActivity extends BaseGiftListActivity {

    /**
     * Boolean extra that counts as false when absent. It is read in createAdapter, so it applies
     * to every adapter the base class asks for.
     */
    public static final String EXTRA_FROM_MY_EXCHANGE = "from_my_exchange";

    private GiftService giftDataSource;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayShowHomeEnabled(false);
        giftDataSource = new GiftServiceImpl();
        setTitleRes(R.string.gift_my_exchange_list_title);
        refresh();
    }

    @Override
    protected BaseAdapter createAdapter(List<Gift> items) {

        boolean fromMyExchange = getIntent().getBooleanExtra(EXTRA_FROM_MY_EXCHANGE, false);
        GiftListAdapter myExchangeAdapter = new GiftListAdapter(this, R.layout.gift_home_page_list_item_adapter, items);
        myExchangeAdapter.setFromMyExchange(fromMyExchange);
        return myExchangeAdapter;
    }

    @Override
    protected cn.easybuild.android.core.data.ListResult<Gift> loadPage(cn.easybuild.android.core.data.LoadRequest loadRequest) throws Exception {
        return giftDataSource.getMyExchangeGifts(loadRequest);
    }

    @Override
    protected void onItemClick(Gift gift) {
        Intent intent = new Intent(this, GiftDetailActivity.class);
        intent.putExtra(GiftDetailActivity.EXTRA_GIFT_ID, gift.getId());
        startActivity(intent);
    }
}
