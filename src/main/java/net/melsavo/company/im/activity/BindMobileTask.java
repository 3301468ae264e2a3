/*
 * Task that calls bindMobile with false as the third argument. On success it finishes the activity
 * with RESULT_OK and activity.staff in STAFF_EXTRA.
 */
package net.melsavo.company.im.activity;

import android.app.Activity;
import android.content.Intent;

import cn.easybuild.android.task.TaskCallback;

class BindMobileTask extends TaskCallback<Void> {

    private final BindMobileActivity activity;

    BindMobileTask(BindMobileActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        activity.memberApi.bindMobile(activity.staff, activity.vcode, false);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(BindMobileActivity.STAFF_EXTRA, activity.staff));
        activity.finish();
    }
}
