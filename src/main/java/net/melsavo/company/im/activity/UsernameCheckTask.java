/*
 * Checks activity.username through memberService in the background. Any return value is discarded,
 * so the task reports only success or a thrown exception.
 */
package net.melsavo.company.im.activity;

import cn.easybuild.android.task.TaskCallback;

class UsernameCheckTask extends TaskCallback<Void> {
    private final RegisterActivityIM activity;

    UsernameCheckTask(RegisterActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        activity.memberService.checkUsername(activity.username);
        return null;
    }
}
