/*
 * Feeds a ViewPager one full-size image page per Banner. Each page shows a placeholder drawable
 * until the image at imageUrl replaces it, and a tap opens the banner's link in
 * BaseWebViewActivity with its title. The page view itself is the key object, which
 * isViewFromObject compares by identity.
 */
package net.melsavo.company.bases;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;

import net.melsavo.company.R;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<Banner> banners;

    public BannerPagerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Banner banner = banners.get(position);
        SmartImageView image = new SmartImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholder set first so that the page is not blank while the remote image loads.
        image.setImageResource(R.drawable.default_banner);
        image.setImageUrl(banner.getImageUrl());
        image.setOnClickListener(v -> {
            // Banners with a null or empty link stay clickable, but a tap on them does nothing.
            if (!TextUtils.isEmpty(banner.getLinkUrl())) {
                Intent intent = new Intent(context, BaseWebViewActivity.class);
                intent.putExtra(BaseWebViewActivity.URL_INTENT_KEY, banner.getLinkUrl());
                intent.putExtra(BaseWebViewActivity.TITLE_INTENT_KEY, banner.getTitle());
                context.startActivity(intent);
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so changes to the banners
        // list show up, at the cost of recreating each view.
        return POSITION_NONE;
    }
}
