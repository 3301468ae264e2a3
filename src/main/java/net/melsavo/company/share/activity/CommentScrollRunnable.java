/*
 * Scrolls the comment list to its last row; used after a new comment is posted.
 */
package net.melsavo.company.share.activity;

import android.widget.ListView;

import cn.easybuild.android.widgets.pulltorefresh.PullToRefreshListView;
import net.melsavo.company.R;

class CommentScrollRunnable implements Runnable {

    private final TimelineCommentListActivity activity;

    CommentScrollRunnable(TimelineCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_to_refresh_list_view))
                .getRefreshableView();
        // Skipped on an empty list; with 3 rows it selects index 2.
        if (list.getCount() > 0) {
            list.setSelection(list.getCount() - 1);
        }
    }
}
