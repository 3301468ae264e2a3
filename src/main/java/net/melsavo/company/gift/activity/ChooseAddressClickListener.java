/*
 * Opens the address editor from the order screen to change the delivery address.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.view.View;

public class ChooseAddressClickListener implements View.OnClickListener {

    private final OrderActivity activity;

    public ChooseAddressClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        // Prefers the address already picked on this screen and falls back to the order's own
        // consignee.
        intent.putExtra(EditAddressActivity.CONSIGNEE_KEY,
                activity.consignee != null ? activity.consignee : activity.order.getConsignee());
        activity.startActivityForResult(intent, EditAddressActivity.EDIT_MODE);
    }
}
