/*
 * Starts a payment through Alipay or WeChat and sends the outcome to overridable hooks. The Alipay
 * path builds an order string, runs the blocking payV2 call inside a task callback, and maps the
 * returned status to onPayFinished or onPayUnpaid. The WeChat path copies server-issued PayInfo
 * fields into a PayReq and hands it to the WeChat client. onPreStart, onPostStart and onPostEnd
 * are empty here and bracket the Alipay task for subclasses.
 */
package net.melsavo.company.gift.activity;

import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.gift.PayInfo;
import net.melsavo.company.pay.WechatPayChecker;
import net.melsavo.company.pay.entity.PayResult;

public class GiftActivity extends BaseActivity {

    /**
     * Result status that onSuccess treats as paid; any other value, including a missing one, goes
     * to onPayUnpaid.
     */
    private static final String ALIPAY_PAID = "9000";

    public void payByAlipay(String orderNo, String body, String amount, String subject) {
        // The four values are joined as key=value pairs separated by '&', in this order, e.g.
        // out_trade_no=A1&subject=S&body=B&total_amount=9.90.
        final String orderInfo = "out_trade_no=" + orderNo + "&subject=" + subject + "&body=" + body
                + "&total_amount=" + amount;
        // Hook order: onPreStart before the task is queued, onPostStart right after queuing, and
        // onPostEnd first thing when a result arrives.
        onPreStart();
        executeTask(new TaskCallback<Map<String, String>>(this) {
            @Override
            public Map<String, String> execute(Object... args) {
                return new PayTask(GiftActivity.this).payV2(orderInfo, true);
            }

            @Override
            public void onSuccess(Map<String, String> result) {
                onPostEnd();
                if (ALIPAY_PAID.equals(new PayResult(result).getResultStatus())) {
                    onPayFinished();
                } else {
                    onPayUnpaid(R.string.gift_pay_unpaid);
                }
            }
        });
        onPostStart();
    }

    public void payByWechat(PayInfo info) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId);
        api.registerApp(AppConfig.wechatAppId);
        // Stops before any request is built when the checker reports WeChat pay unavailable,
        // showing its own message instead of the generic unpaid one.
        if (WechatPayChecker.isWechatPayUnavailable(api)) {
            onPayUnpaid(R.string.gift_pay_wechat_unavailable);
            return;
        }
        PayReq request = new PayReq();
        request.appId = info.appId;
        request.partnerId = info.partnerId;
        request.prepayId = info.prepayId;
        request.nonceStr = info.nonceStr;
        request.timeStamp = info.timeStamp;
        request.packageValue = info.packageValue;
        request.sign = info.sign;
        // sendReq only reports whether the request was handed off; a true result does not call
        // onPayFinished here.
        if (!api.sendReq(request)) {
            onPayUnpaid(R.string.gift_pay_unpaid);
        }
    }

    protected void onPayUnpaid(int messageRes) {
        TextView status = (TextView) findViewById(R.id.gift_pay_status);
        // The status view may be absent from the layout, so the toast is the one message always
        // shown.
        if (status != null) {
            status.setText(messageRes);
            status.setVisibility(View.VISIBLE);
        }
        showToast(messageRes);
    }

    protected void onPayFinished() {
        finish();
    }

    protected void onPreStart() {
    }

    protected void onPostStart() {
    }

    protected void onPostEnd() {
    }
}
