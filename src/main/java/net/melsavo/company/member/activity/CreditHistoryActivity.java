/*
 * Hosts a CreditHistoryFragment in fragment_container. Before the transaction commits, it passes
 * the fragment the "DETAIL_ID_KEY" intent extra through setDetailId. The title is a fixed string
 * and the action bar home icon is hidden.
 */
package net.melsavo.company.member.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

public class CreditHistoryActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayShowHomeEnabled(false);

        setTitleText("历史积分");

        setContentView(R.layout.fragment_activity_layout);

        fragmentManager = getSupportFragmentManager();

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        CreditHistoryFragment historyFragment = new CreditHistoryFragment();

        // getStringExtra returns null when the extra is absent, and in that case the fragment
        // receives null.
        historyFragment.setDetailId(getIntent().getStringExtra("DETAIL_ID_KEY"));

        transaction.replace(R.id.fragment_container, historyFragment);

        transaction.commit();

    }


}
