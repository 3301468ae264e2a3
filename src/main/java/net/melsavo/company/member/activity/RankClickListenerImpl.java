/*
 * Opens the credit screen for a tapped ranking entry and passes the CreditInfo under
 * CreditRunkActivity's KEY_IS_CREDITINFO key, the same key the rank list screen uses.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;

import net.melsavo.company.member.CreditInfo;

class RankClickListenerImpl implements CreditRankFragment.OnRankClickListener {

    private final CreditListActivity activity;

    RankClickListenerImpl(CreditListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRankClick(CreditInfo creditInfo) {
        Intent intent = new Intent(activity, MyCreditActivity.class);
        intent.putExtra(CreditRunkActivity.KEY_IS_CREDITINFO, creditInfo);
        activity.startActivity(intent);
    }
}
