package net.melsavo.company.gift.activity;

import android.os.Bundle;
import android.widget.AdapterView;

import net.melsavo.company.bases.BaseListActivity;

/** A paged list whose adapter may carry a header row; row taps go to createItemClickListener. */
public abstract class BaseTopicListActivity<T> extends BaseListActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the base's tap mapping, which does not know about the adapter's header row.
        listView.getRefreshableView().setOnItemClickListener(createItemClickListener());
        if (getItemMargin() != 0) {
            listView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelSize(getItemMargin()));
        }
    }

    /** The row tap listener, or null when the adapter handles taps itself. */
    protected AdapterView.OnItemClickListener createItemClickListener() {
        return null;
    }

    /** A dimen resource for the space between rows; 0 keeps the default. */
    protected int getItemMargin() {
        return 0;
    }
}
