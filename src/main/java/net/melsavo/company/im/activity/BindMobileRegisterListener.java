/*
 * Drives the verification-code button during the countdown. Each tick disables the button and
 * shows the remaining seconds through the im_vcode_countdown format, and finishing re-enables it
 * with its normal label.
 */
package net.melsavo.company.im.activity;

import net.melsavo.company.R;
import net.melsavo.company.member.data.MemberRegister;

class BindMobileRegisterListener implements MemberRegister.MemberRegisterListener {

    private final BindMobileActivity activity;

    BindMobileRegisterListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(int seconds) {
        activity.vcodeButton.setEnabled(false);
        activity.vcodeButton.setText(activity.getString(R.string.im_vcode_countdown, seconds));
    }

    @Override
    public void onFinish() {
        activity.vcodeButton.setEnabled(true);
        activity.vcodeButton.setText(R.string.im_get_vcode);
    }
}
