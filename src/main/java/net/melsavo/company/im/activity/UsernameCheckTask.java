package net.melsavo.company.im.activity;

import cn.easybuild.android.task.TaskCallback;

class UsernameCheckTask extends TaskCallback<Void> {
    private final RegisterActivityIM a;

    UsernameCheckTask(RegisterActivityIM a) {
        this.a = a;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        a.memberService.checkUsername(a.username);
        return null;
    }
}
