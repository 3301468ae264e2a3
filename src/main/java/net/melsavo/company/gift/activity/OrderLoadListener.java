/*
 * Loads an order for OrderDetailActivity and shows it.
 */
package net.melsavo.company.gift.activity;

import android.view.View;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.GiftOrder;

public class OrderLoadListener extends TaskCallback<GiftOrder> {

    private final OrderDetailActivity activity;

    public OrderLoadListener(OrderDetailActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public GiftOrder execute(Object... args) throws Exception {
        // Uses the id of an order already held and otherwise falls back to detailId, so one of
        // them has to be set before this runs.
        return activity.orderService.getOrder(activity.order != null ? activity.order.getId() : activity.detailId);
    }

    @Override
    public void onSuccess(GiftOrder order) {
        activity.order = order;
        // The background view is shown once a load succeeds, and bindOrder then fills the screen.
        activity.backgroundView.setVisibility(View.VISIBLE);
        activity.bindOrder(order);
    }
}
