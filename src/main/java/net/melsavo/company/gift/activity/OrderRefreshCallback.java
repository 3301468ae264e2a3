/*
 * Re-prices the current order for the chosen consignee and rebinds the order screen.
 */
package net.melsavo.company.gift.activity;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.data.PriceServiceImpl;

public class OrderRefreshCallback extends TaskCallback<GiftOrder> {

    private final OrderActivity activity;

    public OrderRefreshCallback(OrderActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public GiftOrder execute(Object... args) throws Exception {
        return new PriceServiceImpl().getOrderPrice(activity.order, activity.consignee);
    }

    @Override
    public void onSuccess(GiftOrder priced) {
        // The consignee is copied onto the priced order, and addressId is taken from it before the
        // screen is rebound.
        priced.setConsignee(activity.consignee);
        activity.order = priced;
        activity.addressId = activity.consignee.getId();
        activity.bindOrderData();
    }
}
