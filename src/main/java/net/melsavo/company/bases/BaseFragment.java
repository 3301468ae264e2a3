/*
 * Empty refresh and no-network hooks that subclasses may override.
 */
package net.melsavo.company.bases;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public void refresh() {
    }

    public void onNoNetwork() {
    }
}
