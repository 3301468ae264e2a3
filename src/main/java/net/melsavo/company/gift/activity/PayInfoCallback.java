/*
 * Fetches WeChat payment parameters for the order and starts WeChat pay with them.
 */
package net.melsavo.company.gift.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.PayInfo;
import net.melsavo.company.gift.service.OrderServiceImpl;

public class PayInfoCallback extends TaskCallback<PayInfo> {

    private final PayActivity activity;

    public PayInfoCallback(PayActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public PayInfo execute(Object... args) throws Exception {
        // Reads the static PayActivity.payOrder, so that has to be set before this task runs.
        return new OrderServiceImpl(activity).getPayInfo(PayActivity.payOrder.getId());
    }

    @Override
    public void onSuccess(PayInfo info) {
        activity.payByWechat(info);
    }
}
