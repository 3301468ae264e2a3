/*
 * Confirms a gift order passed in as a serialized GiftOrder. It shows the consignee address,
 * quantity, postage, total and one row per order item, and takes a remark. The address can change
 * through the add and edit address screens, whose results arrive in onActivityResult and start the
 * order refresh task, or through an EDIT_CONSIGNEE_ACTION broadcast, which only updates the
 * consignee and its views. submitOrder checks that an address is present, then asks for
 * confirmation when the order costs only score, or otherwise starts the submit task. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package net.melsavo.company.gift.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.LengthLimitFilter;
import net.melsavo.company.gift.OrderItem;
import net.melsavo.company.gift.OrderSubmitParams;
import net.melsavo.company.gift.ReceiverAddress;
import net.melsavo.company.gift.service.OrderService;
import net.melsavo.company.gift.service.OrderServiceImpl;
import net.melsavo.company.gift.data.PriceService;
import net.melsavo.company.gift.data.PriceServiceImpl;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.util.MoneyUtils;
import net.melsavo.company.util.UsernameValidator;

/**
 * 填写订单
 * <p/>
 * DESCRIPTION：填写order activity <br />
 */
public class OrderActivity extends BaseActivity {

    /**
     * Required. onCreate reads the order from this extra and dereferences it at once, so launching
     * without it fails.
     */
    public static final String EXTRA_ORDER = "order";

    /**
     * This extra and the next are copied as strings into submitParams and are not used anywhere
     * else in this class.
     */
    public static final String EXTRA_SUBMIT_ORDER_TYPE_ZERO = "submit_order_type_zero";

    public static final String EXTRA_SUBMIT_ORDER_TYPE_ONE = "submit_order_type_one";

    private View addressLayout;

    EditText remarkEdit;

    OrderService orderDataSource;

    GiftOrder order;

    OrderSubmitParams submitParams;

    /**
     * 消息通讯相关变量
     */
    ReceiverAddress consignee;
    private View defaultView;
    private TextView receiverNameView;
    private TextView phoneView;
    private TextView addressView;
    private ConsigneeReceiver consigneeReceiver;
    private TextView totalQuantityView;
    private TextView transportMoneyView;
    private TextView totalMoneyView;
    private PriceService priceLoader;
    /**
     * Snapshot of the address block's visibility, written only by submitOrder.
     */
    private int addressVisibility;
    /**
     * Id of the consignee the order arrived with. It stays null when the order has none.
     */
    String addressId;

    GiftOrder pendingOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayShowHomeEnabled(false);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.gift_order_layout);

        setTitleRes(R.string.gift_confirm_order_title);
        // bindViews must come before bindOrderData and the receiver, since both write into the
        // views it looks up.
        bindViews();
        orderDataSource = new OrderServiceImpl(this);
        priceLoader = new PriceServiceImpl();
        order = (GiftOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        submitParams = new OrderSubmitParams();
        submitParams.setTypeZero(getIntent().getStringExtra(EXTRA_SUBMIT_ORDER_TYPE_ZERO));
        submitParams.setTypeOne(getIntent().getStringExtra(EXTRA_SUBMIT_ORDER_TYPE_ONE));
        if (this.order.getConsignee() != null) {
            this.addressId = this.order.getConsignee().getId();
        }
        bindOrderData();
        registerConsigneeReceiver();
    }

    private void registerConsigneeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(EditAddressActivity.EDIT_CONSIGNEE_ACTION);
        consigneeReceiver = new ConsigneeReceiver();
        // From Android 13, registerReceiver takes an export flag. RECEIVER_NOT_EXPORTED keeps
        // other apps from delivering this action. Older versions use the overload without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(consigneeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(consigneeReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws, so the registration has to stay in onCreate.
        unregisterReceiver(consigneeReceiver);
        super.onDestroy();
    }

    final void bindOrderData() {
        // The address block is shown only when the order carries a consignee whose id is not empty.
        // Otherwise it is hidden, and submitOrder treats a hidden block as no address picked.
        if (order.getConsignee() != null && cn.easybuild.android.util.StringUtils.isNotEmpty(order.getConsignee().getId())) {
            bindConsignee(order.getConsignee());
        } else {
            addressLayout.setVisibility(View.GONE);
        }
        // The quantity is joined with a unit string, so 3 becomes "3" followed by that text.
        totalQuantityView.setText(order.getTotalQuantity() + getString(R.string.gift_order_quantity));
        if (order.getPostage() > 0) {
            // Passes 0 as the score so only the postage money is formatted. Zero or negative
            // postage shows the free postage text instead.
            String transportFee = UsernameValidator.formatPrice(this, order.getPostage(), 0);
            transportMoneyView.setText(transportFee);
        } else {
            transportMoneyView.setText(R.string.gift_free_postage);
        }

        // The total combines the order's money and score in one string.
        totalMoneyView.setText(UsernameValidator.formatPrice(this, order.getTotalMoney(), order.getTotalScore(), true));
        renderOrderItems();
    }

    private String formatTransportFee() {
        // Postage is in cents. For example, 1200 gives "12" plus the unit, 1250 goes through
        // MoneyUtils.format, and 0 or less gives the free postage text.
        int transportFee = order.getPostage();
        if (transportFee > 0) {
            if (transportFee % 100 > 0) {
                return MoneyUtils.format(transportFee) + getString(R.string.gift_order_money_unit);
            } else {
                return String.valueOf(transportFee / 100) + getString(R.string.gift_order_money_unit);
            }
        } else {
            return getString(R.string.gift_free_postage);
        }
    }

    private void bindViews() {
        addressLayout = this.findViewById(R.id.layout_address);
        defaultView = this.findViewById(R.id.default_view);
        receiverNameView = (TextView) findViewById(R.id.tv_receiver_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);

        remarkEdit = (EditText) findViewById(R.id.edit_text_hint);
        // setFilters replaces any filters the layout gave the field with this single one.
        remarkEdit.setFilters(new InputFilter[]{new LengthLimitFilter(this, 30)});

        totalQuantityView = (TextView) findViewById(R.id.total_quantity);
        transportMoneyView = (TextView) findViewById(R.id.tv_transport_money);
        totalMoneyView = (TextView) findViewById(R.id.tv_tatol_money);

        // The empty-address layout leads to adding a consignee, and the filled one leads to
        // choosing another.
        findViewById(R.id.layout_address_null).setOnClickListener(new AddConsigneeClickListener(this));
        findViewById(R.id.layout_address).setOnClickListener(new ChooseAddressClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address screen reports its mode as the result code, so each branch needs the result
        // code to match the request code, and a null data intent skips both branches. Adding shows
        // the address block again, since bindOrderData may have hidden it; editing leaves
        // visibility alone. Both then start the order refresh task.
        if (data != null) {
            if (requestCode == EditAddressActivity.ADD_MODE && resultCode == EditAddressActivity.ADD_MODE) {
                this.addressLayout.setVisibility(View.VISIBLE);
                consignee = (ReceiverAddress) data.getSerializableExtra(EditAddressActivity.CONSIGNEE_KEY);
                bindConsignee(this.consignee);
                executeTask(orderRefreshCallback);

            }

            if (requestCode == EditAddressActivity.EDIT_MODE && resultCode == EditAddressActivity.EDIT_MODE) {
                this.consignee = (ReceiverAddress) data.getSerializableExtra(EditAddressActivity.CONSIGNEE_KEY);
                bindConsignee(this.consignee);
                executeTask(orderRefreshCallback);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the text views and the default marker change here. addressLayout visibility is left to
     * the callers.
     */
    private void bindConsignee(ReceiverAddress consignee) {
        receiverNameView.setText(consignee.getName());
        phoneView.setText(consignee.getPhone());
        addressView.setText(UsernameValidator.formatAddress(this, consignee));

        // The default marker shows only for a default address.
        if (!consignee.isDefault()) {
            defaultView.setVisibility(View.GONE);
        } else {
            defaultView.setVisibility(View.VISIBLE);
        }

    }

    private void renderOrderItems() {
        List<OrderItem> orderItems = order.getItems();
        LinearLayout parent = (LinearLayout) findViewById(R.id.layout_order_parent);
        // Clearing first keeps rows from piling up if this runs again. An empty item list leaves
        // the area empty.
        parent.removeAllViews();
        for (OrderItem item : orderItems) {
            parent.addView(createOrderItemView(item));
        }
    }

    private View createOrderItemView(OrderItem orderItem) {
        Gift gift = orderItem.getGift();
        LayoutInflater inflater = LayoutInflater.from(this);
        View orderItemView = inflater.inflate(R.layout.gift_order_item_view, null);

        SmartImageView coverImage = (SmartImageView) orderItemView.findViewById(R.id.image_view_cover);
        TextView giftNameView = (TextView) orderItemView.findViewById(R.id.tv_gift_name);
        TextView quantityView = (TextView) orderItemView.findViewById(R.id.tv_quantity);
        TextView priceView = (TextView) orderItemView.findViewById(R.id.tv_price);
        TextView v = (TextView) orderItemView.findViewById(R.id.sku_describe);
        // Each item must carry a sku, which is used here and again for the price.
        v.setText(orderItem.getSku().getDescription());

        // Shows the default icon while the cover loads, and uses it outright when the URL is
        // empty.
        if (cn.easybuild.android.util.StringUtils.isNotEmpty(gift.getCoverUrl())) {
            coverImage.setLoadingResource(R.drawable.default_gift_icon);
            coverImage.setImageUrl(gift.getCoverUrl());
        } else {
            coverImage.setImageResource(R.drawable.default_gift_icon);
        }

        giftNameView.setText(gift.getName());
        // A quantity of 2 shows as X2.
        quantityView.setText("X" + orderItem.getQuantity());
        priceView.setText(UsernameValidator.formatPrice(this, orderItem.getSku().getPrice(), orderItem.getSku().getScore(), false));

        return orderItemView;
    }

    private class ConsigneeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates only the consignee field and views. Unlike the add and edit results, it
            // starts no refresh task and does not change the block's visibility.
            consignee = (ReceiverAddress) intent.getSerializableExtra(EditAddressActivity.CONSIGNEE_KEY);
            bindConsignee(consignee);
        }
    }


    /**
     * Takes a View so it fits the onClick handler signature; the view itself is not used.
     */
    public void submitOrder(View submitButton) {
        addressVisibility = addressLayout.getVisibility();
        // An order that arrived with a consignee always passes. Without one, a picked consignee is
        // needed and the block must be visible. For example, a consignee set by the broadcast
        // while the block is still hidden gives the toast.
        if (order.getConsignee() == null && (consignee == null || addressVisibility == View.GONE)) {
            showToast(getString(R.string.gift_consignee_null));
        } else {
            // Score-only orders go through a confirm dialog that shows the total score and is
            // handled by confirmDialogListener. All other orders start the submit task at once.
            if (isScoreOnly()) {

                DialogUtils.showConfirmDialog(this,
                        "",
                        getString(R.string.gift_only_score_exchange, order.getTotalScore()),
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        confirmDialogListener,
                        null,
                        true
                );
            } else {
                executeTask(submitCallback);
            }
        }
    }

    private boolean isScoreOnly() {
        // True only when both postage and money are zero or less, for example postage 0 and money
        // 0. A postage of 500 makes it false.
        return order.getPostage() <= 0 && order.getTotalMoney() <= 0;
    }

    /**
     * These listeners and callbacks are field initializers, built with this activity before
     * onCreate runs.
     */
    private DialogUtils.ConfirmListener confirmDialogListener = new ScoreExchangeConfirmListener(this);


    DialogUtils.ConfirmListener exchangeDialogListener = new ExchangeConfirmListener(this);

    cn.easybuild.android.task.TaskCallback<GiftOrder> submitCallback = new SubmitOrderCallback(this);


    DialogUtils.ConfirmListener postageListener = new PostageConfirmListener(this);

    private cn.easybuild.android.task.TaskCallback<GiftOrder> orderRefreshCallback = new OrderRefreshCallback(this);
}
