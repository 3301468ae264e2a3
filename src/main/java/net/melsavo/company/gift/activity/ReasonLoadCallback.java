/*
 * Loads cancel reasons and shows them in OrderCancelActivity's list.
 */
package net.melsavo.company.gift.activity;

import java.util.List;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.gift.CancelReason;

public class ReasonLoadCallback extends TaskCallback<List<CancelReason>> {

    private final OrderCancelActivity activity;

    public ReasonLoadCallback(OrderCancelActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public List<CancelReason> execute(Object... args) throws Exception {
        return activity.reasonService.getReasons();
    }

    @Override
    public void onSuccess(List<CancelReason> reasons) {
        // The field is reassigned rather than refilled, so notifyDataSetChanged shows the new
        // reasons only if the adapter reads activity.reasons and not a copy.
        activity.reasons = reasons;
        activity.adapter.notifyDataSetChanged();
    }
}
