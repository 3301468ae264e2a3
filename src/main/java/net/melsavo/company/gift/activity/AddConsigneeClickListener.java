/*
 * Opens the address editor from the order screen to add a new consignee.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;
import android.view.View;

public class AddConsigneeClickListener implements View.OnClickListener {

    private final OrderActivity activity;

    public AddConsigneeClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        // Puts CONSIGNEE_KEY as the value under the ADD_CONSIGNEE_ACTION key, not an address
        // object.
        intent.putExtra(EditAddressActivity.ADD_CONSIGNEE_ACTION, EditAddressActivity.CONSIGNEE_KEY);
        // The request code ADD_MODE is what the order screen sees again when the result comes
        // back.
        activity.startActivityForResult(intent, EditAddressActivity.ADD_MODE);
    }
}
