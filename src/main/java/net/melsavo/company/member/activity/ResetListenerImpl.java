package net.melsavo.company.member.activity;

import net.melsavo.company.R;
import net.melsavo.company.member.data.MemberRegister;

class ResetListenerImpl implements MemberRegister.MemberRegisterListener {
    private final ForgetPasswordActivity a;

    ResetListenerImpl(ForgetPasswordActivity a) {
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
