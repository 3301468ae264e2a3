/*
 * Turns the order row buttons into confirm dialogs on MyOrderListActivity. Each action first
 * stores the order in activity.selectedOrder, which the later steps read. It then shows a dialog:
 * cancel and pay use listeners held by the activity, while confirm-receive runs the activity's
 * confirmReceiveCallback task when accepted.
 */
package net.melsavo.company.gift.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.R;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.util.DialogUtils;

public class MyOrderActionListener implements OrderListAdapter.OnOrderActionListener {

    private final MyOrderListActivity activity;

    public MyOrderActionListener(MyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(GiftOrder order) {
        // Must be set before the dialog opens so that its positive handler acts on this order.
        activity.selectedOrder = order;
        DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.gift_cancel_order_alert_title),
                activity.cancelListener, true);
    }

    @Override
    public void onPay(GiftOrder order) {
        activity.selectedOrder = order;
        DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.gift_pay_order_alert_title),
                activity.payListener, true);
    }

    @Override
    public void onConfirmReceive(GiftOrder order) {
        activity.selectedOrder = order;
        DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.gift_confirm_receive_order_alert_title),
                new DialogUtils.ConfirmListener() {
                    @Override
                    public void onPositive(Dialog dialog, View target) {
                        activity.executeTask(activity.confirmReceiveCallback);
                    }
                }, true);
    }
}
