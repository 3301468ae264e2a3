/*
 * Confirms receipt of the shown order, then updates the detail screen with the order the server
 * returns.
 */
package net.melsavo.company.gift.activity;

import android.app.Activity;
import android.view.View;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.gift.GiftOrder;

public class ReloadCallback extends TaskCallback<GiftOrder> {

    private final OrderDetailActivity activity;

    public ReloadCallback(OrderDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public GiftOrder execute(Object... args) throws Exception {
        return activity.orderService.confirmReceive(activity.order.getId());
    }

    @Override
    public void onSuccess(GiftOrder order) {
        activity.order = order;
        // The confirm button is hidden before rebinding, and RESULT_OK is set without finishing,
        // so the caller sees the change once the user leaves.
        activity.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
        activity.bindOrder(order);
        activity.setResult(Activity.RESULT_OK);
    }
}
