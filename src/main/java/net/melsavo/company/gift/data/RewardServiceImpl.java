/*
 * Fetches the reward gift list one page at a time from a single JSON endpoint.
 */
package net.melsavo.company.gift.data;

import net.melsavo.company.bases.ApiHelper;
import android.content.Context;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Gift;

public class RewardServiceImpl implements RewardService {

    public RewardServiceImpl(Context context) {
    }

    @Override
    public ListResult<Gift> getRewards(LoadRequest request) throws RequestException {
        // No extra parameters are sent; the page comes from the LoadRequest.
        return ApiHelper.page("/api/gift/rewards.json", ApiHelper.params(), request, Gift.class);
    }
}
