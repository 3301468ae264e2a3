/*
 * Marks the selected order as received on the server, then refreshes the order list.
 */
package net.melsavo.company.gift.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.GiftOrder;

public class MyOrderTaskCallback extends TaskCallback<GiftOrder> {

    private final MyOrderListActivity activity;

    public MyOrderTaskCallback(MyOrderListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public GiftOrder execute(Object... args) throws Exception {
        return activity.orderDataSource.confirmReceive(activity.selectedOrder.getId());
    }

    @Override
    public void onSuccess(GiftOrder order) {
        // The returned order is ignored; the whole list reloads instead.
        activity.refresh();
    }
}
