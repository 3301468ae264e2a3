/*
 * Adapts BaseListActivity for subclasses: loadPage delegates to fetchTopics, and item clicks go to
 * onTopicClick.
 */
package net.melsavo.company.gift.activity;

import android.os.Bundle;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.bases.BaseListActivity;

public abstract class PullRefreshListActivity<T> extends BaseListActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero dimen id means no override, so the default divider stays; a subclass that returns
        // a dimen resource sets the divider to that many pixels.
        if (getMarginDimen() != 0) {
            listView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelSize(getMarginDimen()));
        }
    }

    protected int getMarginDimen() {
        return 0;
    }

    protected abstract ListResult<T> fetchTopics(LoadRequest request) throws Exception;

    protected void onTopicClick(T item) {
    }

    @Override
    protected ListResult<T> loadPage(LoadRequest request) throws Exception {
        return fetchTopics(request);
    }

    @Override
    protected void onItemClick(T item) {
        onTopicClick(item);
    }

    /**
     * Public entry to the base refresh so callers outside the activity can reload the list.
     */
    public void startRefresh() {
        refresh();
    }
}
