/*
 * On confirm, opens OrderCancelActivity for the selected order and waits for its result.
 */
package net.melsavo.company.gift.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

public class OrderCancelConfirmListener extends DialogUtils.ConfirmListener {

    private final MyOrderListActivity activity;

    public OrderCancelConfirmListener(MyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        Intent intent = new Intent(activity, OrderCancelActivity.class);
        intent.putExtra(OrderCancelActivity.EXTRA_ORDER, activity.selectedOrder);
        // The request code is OrderCancelActivity's own constant, so the list activity's result
        // handling has to match that value.
        activity.startActivityForResult(intent, OrderCancelActivity.REQUEST_CODE);
    }
}
