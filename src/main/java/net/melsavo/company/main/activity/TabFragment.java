/*
 * Base class for main-screen tab fragments, holding an optional back listener, an optional
 * tab-change listener and a dataLoaded flag. Subclasses supply loadData and may override the no-op
 * hooks.
 */
package net.melsavo.company.main.activity;

import android.support.v4.app.Fragment;

public abstract class TabFragment extends Fragment {

    public interface TabFragmentListener {
        void onBackPressed();
    }

    public interface TabChangeListener {
        void onTabChange();
    }

    private TabFragmentListener tabListener;
    private TabChangeListener tabChangeListener;
    /**
     * False for a new instance. HomeFragment sets it after its first loadData, so the fetch
     * happens once per instance.
     */
    private boolean dataLoaded;

    public void setTabListener(TabFragmentListener tabListener) {
        this.tabListener = tabListener;
    }

    public TabFragmentListener getTabListener() {
        return tabListener;
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public TabChangeListener getTabChangeListener() {
        return tabChangeListener;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public abstract void loadData();

    /**
     * Returns 0 unless a subclass provides a title string resource.
     */
    public int getTitleRes() {
        return 0;
    }

    public void refresh() {
    }

    public void onPauseFragment() {
    }

    public boolean canGoBack() {
        return true;
    }
}
