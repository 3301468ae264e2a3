package net.melsavo.company.main.activity;

import android.support.v4.app.Fragment;

/**
 * One tab of the main screen: it loads its data once, when first shown, and refreshes each time
 * it comes back.
 */
public abstract class TabFragment extends Fragment {

    /** Lets a tab hand Back to the main screen. */
    public interface TabFragmentListener {
        void onBackPressed();
    }

    /** Tells the main screen that the tab's title changed. */
    public interface TabChangeListener {
        void onTabChange();
    }

    private TabFragmentListener tabListener;
    private TabChangeListener tabChangeListener;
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

    /** Loads the tab's data; called once, the first time the tab is shown. */
    public abstract void loadData();

    /** The tab's title, or 0 to keep the screen's title. */
    public int getTitleRes() {
        return 0;
    }

    /** Called each time the tab is shown again. */
    public void refresh() {
    }

    /** Called when the main screen pauses while this tab is shown. */
    public void onPauseFragment() {
    }

    /** Whether Back may leave the main screen; a tab that handles Back itself returns false. */
    public boolean canGoBack() {
        return true;
    }
}
