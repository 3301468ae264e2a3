/*
 * Cancels an order with the chosen reason, then shows a toast, reports success and closes the
 * cancel screen.
 */
package net.melsavo.company.gift.activity;

import android.app.Activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.gift.GiftOrder;

public class CancelOrderCallback extends TaskCallback<GiftOrder> {

    private final OrderCancelActivity activity;

    public CancelOrderCallback(OrderCancelActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public GiftOrder execute(Object... args) throws Exception {
        // Reads the order and the selected reason from the activity when the task runs, so the
        // reason must be chosen first.
        return activity.orderService.cancelOrder(activity.order.getId(), activity.selectedReason);
    }

    @Override
    public void onSuccess(GiftOrder order) {
        activity.showToast(R.string.gift_order_cancelled);
        // RESULT_OK lets the calling screen know to refresh the order.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
