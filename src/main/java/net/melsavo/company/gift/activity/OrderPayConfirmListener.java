/*
 * On confirm, runs the list activity's orderRefreshCallback, which re-checks the selected order
 * before opening payment.
 */
package net.melsavo.company.gift.activity;

import android.app.Dialog;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

public class OrderPayConfirmListener extends DialogUtils.ConfirmListener {

    private final MyOrderListActivity activity;

    public OrderPayConfirmListener(MyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        activity.executeTask(activity.orderRefreshCallback);
    }
}
