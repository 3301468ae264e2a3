package net.melsavo.company.im.activity;

import net.melsavo.company.R;
import net.melsavo.company.member.data.MemberRegister;

class RegisterCallback implements MemberRegister.MemberRegisterListener {
    private final RegisterActivityIM a;

    RegisterCallback(RegisterActivityIM a) {
        this.a = a;
    }

    @Override
    public void onTick(int secondsLeft) {
        a.vcodeButton.setEnabled(false);
        a.vcodeButton.setText(a.getString(R.string.member_vcode_wait, secondsLeft));
    }

    @Override
    public void onFinish() {
        a.vcodeButton.setEnabled(true);
        a.vcodeButton.setText(R.string.member_get_vcode);
    }
}
