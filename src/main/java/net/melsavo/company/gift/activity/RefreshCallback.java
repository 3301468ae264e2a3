/*
 * Deletes the shown order on the server, then closes the detail screen with RESULT_OK.
 */
package net.melsavo.company.gift.activity;

import android.app.Activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.GiftOrder;

public class RefreshCallback extends TaskCallback<GiftOrder> {

    private final OrderDetailActivity activity;

    public RefreshCallback(OrderDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public GiftOrder execute(Object... args) throws Exception {
        return activity.orderService.deleteOrder(activity.order.getId());
    }

    @Override
    public void onSuccess(GiftOrder order) {
        // The returned order is unused; RESULT_OK lets a caller that started this screen for a
        // result see that something changed.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
