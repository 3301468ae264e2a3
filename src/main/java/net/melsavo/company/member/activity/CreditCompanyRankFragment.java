package net.melsavo.company.member.activity;

import android.content.Intent;

/** The company board (all members by total credits); a row opens that member's credits. */
public class CreditCompanyRankFragment extends CreditRankFragment {

    public CreditCompanyRankFragment() {
        setRankType(3);
        setOnRankClickListener(info -> startActivity(new Intent(getActivity(), MyCreditActivity.class)
                .putExtra(CreditRunkActivity.KEY_IS_CREDITINFO, info)));
    }
}
