/*
 * Lists the member's gift orders page by page through OrderService.getOrders. Tapping an order
 * stores it in selectedOrder and opens OrderDetailActivity for a result. Per-row actions come
 * through orderAdapterListener, and the cancel and pay confirm listeners and two task callbacks
 * are also fields built with this activity. A RESULT_OK from the detail page, or from requests
 * made with REQUEST_REFRESH or OrderCancelActivity.REQUEST_CODE, reloads the list.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseListActivity;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.service.OrderService;
import net.melsavo.company.gift.service.OrderServiceImpl;
import net.melsavo.company.util.DialogUtils;

/**
 * 我的订单
 * <p/>
 * DESCRIPTION：我的订单列表 <br />
 */
public class MyOrderListActivity extends BaseListActivity<GiftOrder> {

    public static final int REQUEST_ORDER_DETAIL = 1;

    public static final int REQUEST_REFRESH = 2;

    OrderService orderDataSource;

    OrderListAdapter orderAdapter;

    /**
     * The last order tapped. It is not cleared anywhere in this class, so it stays set after the
     * detail page returns.
     */
    GiftOrder selectedOrder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayShowHomeEnabled(false);
        ActivityStack.getInstance().addActivity(this);

        setTitleRes(R.string.profile_my_order);
        orderDataSource = new OrderServiceImpl(this);
        refresh();
    }


    @Override
    protected int getBackgroundColor() {
        return R.color.gift_cart_main_layout_bg;
    }

    @Override
    protected BaseAdapter createAdapter(List<GiftOrder> items) {
        // The listener is attached each time the base class creates an adapter, so a new adapter
        // keeps its row actions.
        orderAdapter = new OrderListAdapter(this, R.layout.gift_order_list_adapter, items);
        orderAdapter.setOnOrderActionListener(orderAdapterListener);
        return orderAdapter;
    }

    @Override
    protected cn.easybuild.android.core.data.ListResult<GiftOrder> loadPage(cn.easybuild.android.core.data.LoadRequest loadRequest) throws Exception {
        return orderDataSource.getOrders(loadRequest);
    }

    @Override
    protected void onItemClick(GiftOrder order) {
        selectedOrder = order;
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // Sent as a serializable extra. OrderDetailActivity reads a GiftOrder back with
        // getSerializableExtra.
        intent.putExtra(OrderDetailActivity.EXTRA_ORDER, order);
        startActivityForResult(intent, REQUEST_ORDER_DETAIL);
    }

    private OrderListAdapter.OnOrderActionListener orderAdapterListener = new MyOrderActionListener(this);


    DialogUtils.ConfirmListener cancelListener = new OrderCancelConfirmListener(this);

    cn.easybuild.android.task.TaskCallback<GiftOrder> confirmReceiveCallback = new MyOrderTaskCallback(this);

    DialogUtils.ConfirmListener payListener = new OrderPayConfirmListener(this);

    cn.easybuild.android.task.TaskCallback<GiftOrder> orderRefreshCallback = new MyOrderRefreshCallback(this);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other result code, such as a cancel, leaves the list unchanged. All three accepted
        // request codes lead to the same refresh.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_ORDER_DETAIL) {
                refresh();
            } else if (requestCode == REQUEST_REFRESH) {
                refresh();
            } else if (requestCode == OrderCancelActivity.REQUEST_CODE) {
                refresh();
            }
        }
        // super runs for every result, after the refresh decision.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
