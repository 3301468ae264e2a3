/*
 * Keeps the credit pager in step with the tab radio group.
 */
package net.melsavo.company.member.activity;

import android.widget.RadioGroup;

class CheckedChangeListenerImpl implements RadioGroup.OnCheckedChangeListener {

    private final CreditListActivity activity;

    CheckedChangeListenerImpl(CreditListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // tabButtons must be ordered like the pager pages, so button i selects page i. If no
        // button matches, or viewPager is null, the page stays unchanged.
        for (int i = 0; i < activity.tabButtons.size(); i++) {
            if (activity.tabButtons.get(i).getId() == checkedId && activity.viewPager != null) {
                activity.viewPager.setCurrentItem(i);
            }
        }
    }
}
