/*
 * Maps the registration gender radio onto activity.gender: the man button gives 1 and any other id
 * gives 2. That includes -1 when the group is cleared, unlike BindMobileGenderListener, which
 * ignores other ids.
 */
package net.melsavo.company.im.activity;

import android.widget.RadioGroup;

import net.melsavo.company.R;

class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final RegisterActivityIM activity;

    GenderChangeListener(RegisterActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.gender = checkedId == R.id.member_register_man_radio_btn ? 1 : 2;
    }
}
