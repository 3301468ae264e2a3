/*
 * After an exchange is confirmed, opens the pending order's detail screen and closes the order
 * screen.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;

import net.melsavo.company.util.DialogUtils;

public class ExchangeConfirmListener extends DialogUtils.ConfirmListener {

    private final OrderActivity activity;

    public ExchangeConfirmListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        // pendingOrder must be set before the dialog shows, or the detail screen receives null.
        intent.putExtra(OrderDetailActivity.EXTRA_ORDER, activity.pendingOrder);
        activity.startActivity(intent);
        activity.finish();
    }
}
