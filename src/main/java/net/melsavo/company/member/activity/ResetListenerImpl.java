/*
 * Drives the verification code button during its countdown. Each tick disables the button and
 * shows the seconds left, and finishing restores the enabled button and its original label.
 */
package net.melsavo.company.member.activity;

import net.melsavo.company.R;
import net.melsavo.company.member.data.MemberRegister;

class ResetListenerImpl implements MemberRegister.MemberRegisterListener {
    private final ForgetPasswordActivity activity;

    ResetListenerImpl(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(int secondsLeft) {
        activity.vcodeButton.setEnabled(false);
        // For example, with 30 seconds left, 30 is filled into member_vcode_wait.
        activity.vcodeButton.setText(activity.getString(R.string.member_vcode_wait, secondsLeft));
    }

    @Override
    public void onFinish() {
        activity.vcodeButton.setEnabled(true);
        activity.vcodeButton.setText(R.string.member_get_vcode);
    }
}
