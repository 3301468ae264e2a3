/*
 * Shows one center-cropped gift image taken from the image_url argument, through the shared cover
 * helper.
 */
package net.melsavo.company.gift.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;

public class GiftImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SmartImageView image = new SmartImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no arguments the url is null, so showCover leaves the default gift icon in place.
        GiftListAdapter.showCover(image, getArguments() != null ? getArguments().getString("image_url") : null);
        return image;
    }
}
