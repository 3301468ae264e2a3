/*
 * Updates an existing consignee, then announces the saved address to other screens in the app,
 * returns it to the caller and closes the editor.
 */
package net.melsavo.company.gift.activity;

import android.content.Intent;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.ReceiverAddress;

public class EditConsigneeCallback extends TaskCallback<ReceiverAddress> {

    private final EditAddressActivity activity;

    public EditConsigneeCallback(EditAddressActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public ReceiverAddress execute(Object... args) throws Exception {
        // Sends the activity's current consignee, so edits must be copied into it before the task
        // runs.
        return activity.consigneeService.updateConsignee(activity.consignee);
    }

    @Override
    public void onSuccess(ReceiverAddress saved) {
        Intent broadcast = new Intent(EditAddressActivity.EDIT_CONSIGNEE_ACTION);
        // Setting the package keeps the broadcast inside this app.
        broadcast.setPackage(activity.getPackageName());
        broadcast.putExtra(EditAddressActivity.CONSIGNEE_KEY, saved);
        activity.sendBroadcast(broadcast);
        // Uses EDIT_MODE as the result code, matching the request code from
        // ChooseAddressClickListener.
        activity.setResult(EditAddressActivity.EDIT_MODE, new Intent().putExtra(EditAddressActivity.CONSIGNEE_KEY, saved));
        activity.finish();
    }
}
