/*
 * Re-fetches the selected order before payment and opens PayActivity only if it is still payable.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.R;
import net.melsavo.company.gift.GiftOrder;

public class MyOrderRefreshCallback extends TaskCallback<GiftOrder> {

    private final MyOrderListActivity activity;

    public MyOrderRefreshCallback(MyOrderListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public GiftOrder execute(Object... args) throws Exception {
        // Reads selectedOrder, so this runs only after an action listener has set it.
        return activity.orderDataSource.getOrder(activity.selectedOrder.getId());
    }

    @Override
    public void onSuccess(GiftOrder order) {
        // The fresh copy decides, not the list row: if it can no longer be paid, the list
        // refreshes and a toast explains why; otherwise PayActivity reports back under
        // REQUEST_REFRESH.
        if (order.isPayable()) {
            Intent intent = new Intent(activity, PayActivity.class);
            intent.putExtra(PayActivity.EXTRA_PAY_ORDER, order);
            intent.putExtra(PayActivity.EXTRA_PAY_TYPE, PayActivity.PAY_TYPE_ORDER_DETAIL);
            activity.startActivityForResult(intent, MyOrderListActivity.REQUEST_REFRESH);
        } else {
            activity.refresh();
            activity.showToast(R.string.gift_order_not_payable);
        }
    }
}
