/*
 * Screen that hosts a single GiftFragment: onCreate registers itself with ActivityStack, sets the
 * container layout and puts a new GiftFragment into it, after calling ab() on that fragment.
 */
package net.melsavo.company.gift.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.melsavo.company.R;

/**
 * 礼品分类列表页
 */
public class GiftCategoryActivity extends BaseTitleActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareWindow();
        ActivityStack.getInstance().addActivity(this);
        getActionBar().setDisplayShowHomeEnabled(false);

        setContentView(R.layout.fragment_activity_layout);

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        GiftFragment fragment = new GiftFragment();
        fragment.ab();

        // replace takes out any fragment already in the container before adding this one.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
