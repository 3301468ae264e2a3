/*
 * Shows one gift order: receiver, item rows, amounts, delivery details and status, plus the
 * buttons its state allows. onCreate reads the order, the pay-complete flag and a detail id from
 * the intent, wires the views, and hands loadCallback to executeTask. bindOrder fills every view
 * from a GiftOrder and picks the bottom bar from the order's cancelable, payable, deletable and
 * confirmable flags. The public methods that take a View open the cancel or pay screens, or show
 * confirm dialogs whose listeners do the work. A RESULT_OK from the cancel or pay screen reloads
 * the order and passes RESULT_OK on.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.OrderItem;
import net.melsavo.company.gift.ReceiverAddress;
import net.melsavo.company.gift.service.OrderService;
import net.melsavo.company.gift.service.OrderServiceImpl;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.util.UsernameValidator;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * The same key string as OrderCancelActivity.EXTRA_ORDER and is read from the incoming intent.
     */
    public static final String EXTRA_ORDER = "order";

    // 支付成功后标志位
    public static final String EXTRA_PAY_COMPLETE = "pay_complete";

    /**
     * The order from the intent; cancelOrder and toPay pass this object on to the next screen.
     */
    GiftOrder order;
    View backgroundView;

    private TextView receiverNameView;
    private TextView phoneView;
    private TextView addressView;
    private View defaultView;
    private View bottomView;

    private TextView orderIdView;
    private TextView messageView;
    private TextView quantityView;
    private TextView postageView;
    private TextView priceView;
    private TextView createTimeView;

    private LinearLayout orderLayout;

    private TextView statusView;
    private TextView totalPayView;

    private Button cancelButton;
    private Button payButton;
    private Button deleteButton;
    private Button confirmButton;

    private TextView expressView;   // 快递信息
    private TextView receiveRemarkView; // 收货备注

    /**
     * True when this screen was opened after a payment; it sends back and home navigation to the
     * order list.
     */
    private boolean payComplete;

    /**
     * Read from the literal "DETAIL_ID_KEY" extra rather than from a constant in this class.
     */
    String detailId;

    OrderService orderService;

    private TaskCallback<GiftOrder> loadCallback = new OrderLoadListener(this);

    private DialogUtils.ConfirmListener confirmListener = new ConfirmReceiveListener(this);

    TaskCallback<GiftOrder> confirmReceiveCallback = new ReloadCallback(this);

    private DialogUtils.ConfirmListener deleteListener = new DeleteOrderListener(this);

    TaskCallback<GiftOrder> deleteCallback = new RefreshCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayShowHomeEnabled(false);
        // PayActivity calls finishAll on this stack after a non-gift payment.
        ActivityStack.getInstance().addActivity(this);
        setTitleRes(R.string.gift_order_detail_title);
        setContentView(R.layout.gift_order_detail_layout);
        orderService = new OrderServiceImpl(this);

        order = (GiftOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        payComplete = getIntent().getBooleanExtra(EXTRA_PAY_COMPLETE, false);
        detailId = getIntent().getStringExtra("DETAIL_ID_KEY");

        initViews();

        executeTask(loadCallback);
    }

    /**
     * After a payment the screen that started this one has been closed, so back opens
     * MyOrderListActivity first. super.onKeyDown still runs after finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (payComplete) {
                startActivity(new Intent(this, MyOrderListActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same routing as the back key, for the action bar home button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (payComplete) {
                startActivity(new Intent(this, MyOrderListActivity.class));
                finish();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

        backgroundView = findViewById(R.id.order_detail_background_view);
        backgroundView.setVisibility(View.GONE);

        defaultView = findViewById(R.id.default_view);
        bottomView = findViewById(R.id.bottom_view);

        receiverNameView = (TextView) findViewById(R.id.tv_receiver_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_address);

        orderIdView = (TextView) findViewById(R.id.order_id_tv);
        messageView = (TextView) findViewById(R.id.order_message_tv);
        quantityView = (TextView) findViewById(R.id.total_quantity);
        postageView = (TextView) findViewById(R.id.postage);
        priceView = (TextView) findViewById(R.id.total_price);
        createTimeView = (TextView) findViewById(R.id.create_order_time);

        orderLayout = (LinearLayout) findViewById(R.id.layout_order_parent);

        statusView = (TextView) findViewById(R.id.order_status);
        totalPayView = (TextView) findViewById(R.id.total_pay_price);

        cancelButton = (Button) findViewById(R.id.cancel_btn);
        payButton = (Button) findViewById(R.id.pay_btn);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        expressView = (TextView) findViewById(R.id.express_value);
        receiveRemarkView = (TextView) findViewById(R.id.receive_remark_value);

        // The arrow marked other_arrow never shows on this screen.
        findViewById(R.id.other_arrow).setVisibility(View.GONE);

        findViewById(R.id.background_view).setBackgroundColor(getResources().getColor(R.color.white_bg));
    }

    /**
     * Example: postage 0 shows the free-postage text, and an express company with no express
     * number shows the label followed by the company alone. An empty message or remark shows the
     * no-message text.
     */
    void bindOrder(GiftOrder order) {
        bindReceiver(order);
        bindItems(order);

        orderIdView.setText(getString(R.string.gift_order_id) + order.getOrderNo());
        if (StringUtils.isNotEmpty(order.getMessage())) {
            messageView.setText(order.getMessage());
        } else {
            messageView.setText(R.string.gift_no_message);
        }
        // Built by concatenation, so a quantity of 3 shows "3" followed by the unit string.
        quantityView.setText("" + order.getTotalQuantity() + getString(R.string.gift_order_quantity_unit));
        if (order.getPostage() > 0) {
            postageView.setText(UsernameValidator.formatPrice(this, order.getPostage(), 0));
        } else {
            postageView.setText(getString(R.string.gift_free_postage));
        }
        SpannableString priceText = UsernameValidator.formatPrice(this, order.getTotalPrice(), order.getPoints(), false);
        priceView.setText(priceText);
        createTimeView.setText(getString(R.string.gift_order_create_time) + order.getCreateTime());

        if (StringUtils.isNotEmpty(order.getExpressCompany())) {
            if (StringUtils.isNotEmpty(order.getExpressNo())) {
                expressView.setText(getString(R.string.gift_order_detail_express_label) + order.getExpressCompany() + " " + order.getExpressNo());
            } else {
                expressView.setText(getString(R.string.gift_order_detail_express_label) + order.getExpressCompany());
            }

        } else {
            expressView.setText(getString(R.string.gift_order_detail_express_label) + getString(R.string.gift_no_message));
        }

        if (StringUtils.isNotEmpty(order.getReceiveRemark())) {
            receiveRemarkView.setText(getString(R.string.gift_order_detail_receive_label) + order.getReceiveRemark());
        } else {
            receiveRemarkView.setText(getString(R.string.gift_order_detail_receive_label) + getString(R.string.gift_no_message));
        }

        // Branch order matters: each test excludes the earlier cases. A flag mix that matches none
        // of them, such as cancelable and confirmable together, leaves the total amount and the
        // buttons as the layout set them. In the first branch the cancel and pay buttons stay as
        // laid out.
        if (order.isCancelable() && order.isPayable() && !order.isDeletable() && !order.isConfirmable()) {
            SpannableString payText = UsernameValidator.formatPrice(this, order.getPayPrice(), order.getPoints(), false);
            totalPayView.setText(payText);
            statusView.setText(order.getStatusText());
        } else if (!order.isCancelable() && !order.isPayable() && !order.isDeletable() && !order.isConfirmable()) {
            statusView.setText(order.getStatusText());
            if (order.getStatus() == 3) {
                SpannableString payText = UsernameValidator.formatPrice(this, order.getPayPrice(), order.getPoints(), false);
                totalPayView.setText(payText);

                cancelButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        } else if (order.isConfirmable() && !order.isCancelable()) {
            statusView.setText(order.getStatusText());
            SpannableString payText = UsernameValidator.formatPrice(this, order.getPayPrice(), order.getPoints(), false);
            totalPayView.setText(payText);

            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
        } else if (order.isDeletable() && !order.isCancelable()) {
            statusView.setText(order.getStatusText());
            SpannableString payText = UsernameValidator.formatPrice(this, order.getPayPrice(), order.getPoints(), false);
            totalPayView.setText(payText);

            deleteButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the address without a null check. The default marker is only ever hidden here, never
     * shown again.
     */
    private void bindReceiver(GiftOrder order) {
        ReceiverAddress address = order.getAddress();
        receiverNameView.setText(address.getName());
        phoneView.setText(address.getPhone());
        addressView.setText(UsernameValidator.formatAddress(this, address));
        if (!address.isDefault()) {
            defaultView.setVisibility(View.GONE);
        }
    }

    private void bindItems(GiftOrder order) {

        List<OrderItem> items = order.getItems();
        // Clearing first keeps a rebind after a reload from duplicating the item rows.
        orderLayout.removeAllViews();
        for (final OrderItem orderItem : items) {
            orderLayout.addView(createItemView(orderItem));
        }

    }

    private View createItemView(OrderItem item) {

        View itemView = LayoutInflater.from(this).inflate(R.layout.gift_order_item_view, null);

        SmartImageView coverView = (SmartImageView) itemView.findViewById(R.id.image_view_cover);
        TextView nameText = (TextView) itemView.findViewById(R.id.tv_gift_name);
        TextView quantityText = (TextView) itemView.findViewById(R.id.tv_quantity);
        TextView priceText = (TextView) itemView.findViewById(R.id.tv_price);

        final TextView skuText = (TextView) itemView.findViewById(R.id.sku_describe);
        skuText.setText(item.getSku().getDescription());

        // Without an image URL the default icon is set directly; with one, the same icon shows
        // while the image loads.
        if (StringUtils.isNotEmpty(item.getGift().getImageUrl())) {
            coverView.setLoadingResource(R.drawable.default_gift_icon);
            coverView.setImageUrl(item.getGift().getImageUrl());
        } else {
            coverView.setImageResource(R.drawable.default_gift_icon);
        }

        nameText.setText(item.getGift().getName());
        // A quantity of 2 shows "X2".
        quantityText.setText("X" + item.getQuantity());
        priceText.setText(UsernameValidator.formatPrice(this, item.getSku().getPrice(), item.getSku().getPoints(), false));
        return itemView;
    }

    /**
     * Both request codes take the same path: the order is loaded again and RESULT_OK is set so
     * this screen's caller can refresh too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            // PayActivity.REQUEST_ORDER_DETAIL is used by toPay. Both results reload the order
            // and pass RESULT_OK on to this screen's own caller.
            if (requestCode == PayActivity.REQUEST_ORDER_DETAIL) {
                executeTask(loadCallback);

                setResult(RESULT_OK);
            } else if (requestCode == OrderCancelActivity.REQUEST_CODE) {
                executeTask(loadCallback);

                setResult(RESULT_OK);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The public View-taking methods have the shape Android uses for click handlers named in
     * layouts; this one only shows the dialog, and confirmListener acts on a confirmation.
     */
    public void confirmOrder(View v) {
        DialogUtils.showConfirmDialog(this, "", getString(R.string.gift_confirm_receive_order_alert_title),
                confirmListener, true);
    }

    /**
     * OrderCancelActivity reads the order under EXTRA_ORDER. Its REQUEST_CODE is matched in
     * onActivityResult to reload.
     */
    public void cancelOrder(View v) {
        Intent intent = new Intent(this, OrderCancelActivity.class);
        intent.putExtra(OrderCancelActivity.EXTRA_ORDER, order);
        startActivityForResult(intent, OrderCancelActivity.REQUEST_CODE);
    }

    public void deleteOrder(View v) {
        DialogUtils.showConfirmDialog(this, "", getString(R.string.gift_delete_order_alert_title),
                deleteListener, true);
    }

    /**
     * PAY_TYPE_ORDER_DETAIL is not the default type, so PayActivity does not register itself on
     * ActivityStack. After payment it opens a fresh detail screen with EXTRA_PAY_COMPLETE set and
     * calls finishAll.
     */
    public void toPay(View v) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_PAY_ORDER, order);
        intent.putExtra(PayActivity.EXTRA_PAY_TYPE, PayActivity.PAY_TYPE_ORDER_DETAIL);
        startActivityForResult(intent, PayActivity.REQUEST_ORDER_DETAIL);
    }
}
