/*
 * A fragment with no state or arguments that only inflates the vod_doc_fragment layout;
 * newInstance is a plain constructor call.
 */
package net.melsavo.company.vod;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.melsavo.company.R;

public class DocFragment extends Fragment {

    public static DocFragment newInstance() {
        return new DocFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself, and adding it here as well would make that later add fail.
        return inflater.inflate(R.layout.vod_doc_fragment, container, false);
    }
}
