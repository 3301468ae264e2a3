/*
 * Sets up topic lists with an optional item click listener and optional divider spacing, both
 * chosen by subclasses.
 */
package net.melsavo.company.gift.activity;

import android.os.Bundle;
import android.widget.AdapterView;

import net.melsavo.company.bases.BaseListActivity;

public abstract class BaseTopicListActivity<T> extends BaseListActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default listener is null, which leaves item clicks unhandled.
        listView.getRefreshableView().setOnItemClickListener(createItemClickListener());
        // getItemMargin returns a dimension resource id; 0 keeps the default divider.
        if (getItemMargin() != 0) {
            listView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelSize(getItemMargin()));
        }
    }

    protected AdapterView.OnItemClickListener createItemClickListener() {
        return null;
    }

    protected int getItemMargin() {
        return 0;
    }
}
