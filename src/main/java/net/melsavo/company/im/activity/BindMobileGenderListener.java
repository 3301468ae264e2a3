/*
 * Maps the gender radio selection onto activity.gender, with 1 for the man button and 2 for the
 * woman button. Any other checked id, including -1 when the group is cleared, leaves gender
 * unchanged.
 */
package net.melsavo.company.im.activity;

import android.widget.RadioGroup;

import net.melsavo.company.R;

class BindMobileGenderListener implements RadioGroup.OnCheckedChangeListener {

    private final BindMobileActivity activity;

    BindMobileGenderListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.member_register_man_radio_btn) {
            activity.gender = 1;
        } else if (checkedId == R.id.member_register_woman_radio_btn) {
            activity.gender = 2;
        }
    }
}
