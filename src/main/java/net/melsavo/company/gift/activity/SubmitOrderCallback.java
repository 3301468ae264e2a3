/*
 * Background task that submits the order built in the order activity and then picks a follow-up
 * dialog. It reads the chosen address and remark from the activity, posts them through the
 * activity's order data source, and stores the returned order on the activity before showing a
 * dialog whose listeners are also the activity's.
 */
package net.melsavo.company.gift.activity;

import java.util.Map;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.util.MoneyUtils;

public class SubmitOrderCallback extends TaskCallback<GiftOrder> {

    private final OrderActivity activity;

    public SubmitOrderCallback(OrderActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPrepare(Map<String, Object> params) {
        // A consignee picked on screen wins; the stored addressId is used only when no consignee
        // object is set.
        activity.submitParams.setAddressId(activity.consignee != null ? activity.consignee.getId() : activity.addressId);
        activity.submitParams.setRemark(activity.remarkEdit.getText().toString());
    }

    @Override
    public GiftOrder execute(Object... args) throws Exception {
        return activity.orderDataSource.submitOrder(activity.submitParams);
    }

    @Override
    public void onSuccess(GiftOrder order) {
        // Stored before the dialog appears, so the dialog listeners can find the submitted order
        // on the activity.
        activity.pendingOrder = order;
        // A positive pay price asks pay-now or pay-later through postageListener; zero or less
        // means nothing is owed, and only the exchange-success confirm is shown.
        if (order.getPayPrice() > 0) {
            DialogUtils.showConfirmDialog(activity, "",
                    activity.getString(R.string.gift_order_pay_confirm, MoneyUtils.format(order.getPayPrice())),
                    activity.getString(R.string.gift_pay_now), activity.getString(R.string.gift_pay_later),
                    activity.postageListener, null, false);
        } else {
            DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.gift_exchange_success),
                    activity.exchangeDialogListener, false);
        }
    }
}
