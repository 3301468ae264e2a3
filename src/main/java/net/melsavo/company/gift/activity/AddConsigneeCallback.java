/*
 * Saves a new consignee through the edit screen's service and, when that succeeds, returns the
 * saved address to the caller and closes the screen.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.ReceiverAddress;

public class AddConsigneeCallback extends TaskCallback<ReceiverAddress> {

    private final EditAddressActivity activity;

    public AddConsigneeCallback(EditAddressActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public ReceiverAddress execute(Object... args) throws Exception {
        // Reads the activity's consignee and service fields, so both must be set before the task
        // runs.
        return activity.consigneeService.addConsignee(activity.consignee);
    }

    @Override
    public void onSuccess(ReceiverAddress saved) {
        // Uses ADD_MODE as the result code, matching the request code that
        // AddConsigneeClickListener starts with.
        activity.setResult(EditAddressActivity.ADD_MODE, new Intent().putExtra(EditAddressActivity.CONSIGNEE_KEY, saved));
        activity.finish();
    }
}
