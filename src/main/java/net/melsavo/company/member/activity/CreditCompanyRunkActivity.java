/*
 * Hosts a single CreditCompanyRankFragment. onCreate hides the action bar home icon, sets a fixed
 * title, inflates the shared fragment layout and puts a new fragment instance into
 * fragment_container.
 */
package net.melsavo.company.member.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

public class CreditCompanyRunkActivity extends BaseActivity {

    private CreditCompanyRankFragment rankFragment;

    private FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayShowHomeEnabled(false);

        setTitleText("积分榜");

        setContentView(R.layout.fragment_activity_layout);

        fragmentManager = getSupportFragmentManager();

        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        rankFragment = new CreditCompanyRankFragment();

        // replace removes any fragment already in the container. The layout has to be set first so
        // the container id exists.
        transaction.replace(R.id.fragment_container, rankFragment);

        transaction.commit();


    }


}
