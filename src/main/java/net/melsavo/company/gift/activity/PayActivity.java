/*
 * Payment screen for a GiftOrder, reached with the order and a pay type in the intent. The pay
 * type sets the theme, how the price is shown, the orderType sent with a payment, whether the
 * screen joins ActivityStack, and what happens once payment finishes. One payment layout calls
 * payByAlipay with the order number and a JSON body; the other hands payCallback to executeTask.
 * Back and home both go through a confirm dialog backed by cancelListener.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.PayInfo;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.util.MoneyUtils;
import cn.easybuild.android.task.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PayActivity extends GiftActivity implements View.OnClickListener {

    public static final String EXTRA_PAY_ORDER = "pay_order";
    public static final int REQUEST_PAY = 1;
    public static final int REQUEST_ORDER_DETAIL = 2;
    public static final String EXTRA_PAY_TYPE = "pay_type_intent_key";
    public static final int PAY_TYPE_DEFAULT = 0;
    public static final int PAY_TYPE_ORDER_DETAIL = 1;
    public static final int PAY_TYPE_GIFT = 2;

    /**
     * Static, so every instance shares them and each onCreate overwrites what an earlier
     * PayActivity stored.
     */
    static GiftOrder payOrder;
    static int payType;

    private LinearLayout alipayLayout;
    private LinearLayout wxpayLayout;

    private DialogUtils.ConfirmListener cancelListener = new PayCancelListener(this);

    private TaskCallback<PayInfo> payCallback = new PayInfoCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because setTheme must be applied before the window content is
        // created.
        payOrder = (GiftOrder) getIntent().getSerializableExtra(EXTRA_PAY_ORDER);    // 所支付的订单
        payType = getIntent().getIntExtra(EXTRA_PAY_TYPE, PAY_TYPE_DEFAULT);
        if(payType == PAY_TYPE_GIFT) {
            setTheme(R.style.app_theme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_pay_layout);

        getActionBar().setDisplayShowHomeEnabled(false);
        // Only PAY_TYPE_DEFAULT joins ActivityStack; the order-detail and gift types do not.
        if(payType == PAY_TYPE_DEFAULT) {
            ActivityStack.getInstance().addActivity(this);
        }
        setTitleRes(R.string.gift_pay_title);
        initViews();
    }

    private void initViews() {
        TextView priceText = (TextView) findViewById(R.id.total_price);

        if (payOrder != null) {
            if(payType == PAY_TYPE_GIFT) {
                // The gift type shows getPayPrice as plain concatenation, while other types pass
                // it through MoneyUtils.format; onClick builds the amount the same way.
                priceText.setText(getString(R.string.gift_yuan_mark) + payOrder.getPayPrice());
            } else {
                priceText.setText(getString(R.string.gift_yuan_mark)+ MoneyUtils.format(payOrder.getPayPrice()));
            }
        }

        alipayLayout = (LinearLayout) findViewById(R.id.gift_pay_layout_alipay);
        wxpayLayout = (LinearLayout) findViewById(R.id.gift_pay_layout_wxpay);
        alipayLayout.setOnClickListener(this);
        wxpayLayout.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home is consumed and only opens the dialog; leaving the screen is up to cancelListener.
        // Other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {  //监听app图标处的点击事件
            DialogUtils.showConfirmDialog(this, "", getString(R.string.gift_pay_order_iscancel),
                    cancelListener, true);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, so the key never closes this screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.showConfirmDialog(this, "", getString(R.string.gift_pay_order_iscancel),
                    cancelListener, true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v == alipayLayout) {
            if (payOrder != null) {
                String amount;
                if(payType == PAY_TYPE_GIFT) {
                    amount = "" + payOrder.getPayPrice();
                } else {
                     amount = MoneyUtils.format(payOrder.getPayPrice());
                }
                // The JSON holds the order number as "body" and orderType 2 for gift payments, 1
                // otherwise. A JSONException is only logged, and the string built so far is still
                // sent.
                JSONObject json = new JSONObject();
                try {
                    json.put("body", payOrder.getOrderNo());
                    if(payType == PAY_TYPE_GIFT) {
                        json.put("orderType", 2);
                    } else {
                        json.put("orderType", 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The order number is passed as both the first and the last argument.
                payByAlipay(payOrder.getOrderNo(), json.toString(), amount, payOrder.getOrderNo());
            }
        } else if(v == wxpayLayout) {
            // Needs an order with a non-empty id; otherwise the tap does nothing.
            if (payOrder != null && !TextUtils.isEmpty(payOrder.getId())) {
                executeTask(payCallback);
            }
        }
    }

    /**
     * Gift payments return RESULT_OK to the caller and close. Other types open OrderDetailActivity
     * with the pay-complete flag so that its back key leads to the order list, then call
     * finishAll. The superclass hook runs last in both cases.
     */
    @Override
    protected void onPayFinished() {

        if(payType == PAY_TYPE_GIFT) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra(OrderDetailActivity.EXTRA_ORDER, payOrder);
            intent.putExtra(OrderDetailActivity.EXTRA_PAY_COMPLETE, true);
            startActivity(intent);
            ActivityStack.getInstance().finishAll();
        }
        super.onPayFinished();
    }

    @Override
    protected void onPreStart() {
        super.onPreStart();
    }

    @Override
    protected void onPostStart() {
        super.onPostStart();
    }

    @Override
    protected void onPostEnd() {
        super.onPostEnd();
    }
}
