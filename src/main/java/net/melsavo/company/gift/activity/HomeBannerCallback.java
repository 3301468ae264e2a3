/*
 * Loads home banners from the activity's data source and shows them in its pager.
 */
package net.melsavo.company.gift.activity;

import java.util.List;

import cn.easybuild.android.task.TaskCallback;
import net.melsavo.company.bases.Banner;

public class HomeBannerCallback extends TaskCallback<List<Banner>> {

    private final GiftHomePageListActivity activity;

    public HomeBannerCallback(GiftHomePageListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public List<Banner> execute(Object... args) throws Exception {
        return activity.giftDataSource.getBanners();
    }

    @Override
    public void onSuccess(List<Banner> banners) {
        // Refills the list in place for the existing adapter, then redraws the indicator for the
        // new page count and starts auto-scroll once the pages are set.
        activity.bannerItems.clear();
        activity.bannerItems.addAll(banners);
        activity.bannerAdapter.notifyDataSetChanged();
        activity.pageIndicator.invalidate();
        activity.bannerPager.startAutoScroll();
    }
}
