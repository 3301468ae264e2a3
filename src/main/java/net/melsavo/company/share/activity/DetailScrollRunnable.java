/*
 * Scrolls the detail list to its last row; does nothing when the list is empty.
 */
package net.melsavo.company.share.activity;

import android.widget.ListView;

import net.melsavo.company.R;

class DetailScrollRunnable implements Runnable {

    private final TimelineDetailActivity activity;

    DetailScrollRunnable(TimelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The view with id detail_view must be a ListView, or the cast fails.
        ListView list = (ListView) activity.findViewById(R.id.detail_view);
        if (list.getCount() > 0) {
            list.setSelection(list.getCount() - 1);
        }
    }
}
