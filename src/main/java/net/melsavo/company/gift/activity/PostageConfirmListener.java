/*
 * Resolves the postage dialog on OrderActivity for its pendingOrder: confirm opens PayActivity
 * with the default pay type, and decline opens the order detail screen.
 */
package net.melsavo.company.gift.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import net.melsavo.company.util.DialogUtils;

public class PostageConfirmListener extends DialogUtils.ConfirmListener {

    private final OrderActivity activity;

    public PostageConfirmListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(Dialog dialog, View target) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_PAY_ORDER, activity.pendingOrder);
        intent.putExtra(PayActivity.EXTRA_PAY_TYPE, PayActivity.PAY_TYPE_DEFAULT);
        activity.startActivity(intent);
        // Both branches finish OrderActivity after starting the next screen, so back does not
        // return to the order form.
        activity.finish();
    }

    @Override
    public void onNegative(Dialog dialog, View target) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.EXTRA_ORDER, activity.pendingOrder);
        activity.startActivity(intent);
        activity.finish();
    }
}
