package net.melsavo.company.im.activity;

import cn.easybuild.android.task.TaskCallback;

class VCodeTask extends TaskCallback<Void> {
    private final RegisterActivityIM a;

    VCodeTask(RegisterActivityIM a) {
        this.a = a;
    }

    @Override
    public Void execute(Object... args) throws Exception {
        a.memberService.sendVCode(a.username);
        return null;
    }

    @Override
    public void onSuccess(Void result) {
        a.memberRegister.start();
    }
}
