package net.melsavo.company.bases;

import android.support.v4.app.Fragment;

/**
 * Base of the native program's fragments.
 */
public class BaseFragment extends Fragment {

    /** Loads the fragment's data again; nothing by default. */
    public void refresh() {
    }

    /** Called when a load finds no network; nothing by default. */
    public void onNoNetwork() {
    }
}
