package net.melsavo.company.im.activity;

import android.widget.RadioGroup;

import net.melsavo.company.R;

class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    private final RegisterActivityIM a;

    GenderChangeListener(RegisterActivityIM a) {
        this.a = a;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        a.gender = checkedId == R.id.member_register_man_radio_btn ? 1 : 2;
    }
}
