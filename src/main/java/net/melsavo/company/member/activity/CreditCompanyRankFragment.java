/*
 * Rank list of rank type 3. Tapping an entry opens MyCreditActivity for that CreditInfo under
 * KEY_IS_CREDITINFO.
 */
package net.melsavo.company.member.activity;

import android.content.Intent;

public class CreditCompanyRankFragment extends CreditRankFragment {

    public CreditCompanyRankFragment() {
        setRankType(3);
        // The lambda runs only on a click, after the fragment is attached and getActivity is
        // available.
        setOnRankClickListener(info -> startActivity(new Intent(getActivity(), MyCreditActivity.class)
                .putExtra(CreditRunkActivity.KEY_IS_CREDITINFO, info)));
    }
}
