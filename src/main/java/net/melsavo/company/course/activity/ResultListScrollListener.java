/*
 * Shows the result list activity's overlayView only while the list is idle, and hides it while the
 * list is being dragged or flung. onScroll does no work.
 */
package net.melsavo.company.course.activity;

import android.view.View;
import android.widget.AbsListView;

class ResultListScrollListener implements AbsListView.OnScrollListener {

    private final IndependentExamResultListActivity activity;

    ResultListScrollListener(IndependentExamResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        activity.overlayView.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
