package net.melsavo.company.gift.data;

import android.content.Context;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.service.GiftHttp;

public class RewardServiceImpl implements RewardService {

    public RewardServiceImpl(Context context) {
    }

    @Override
    public ListResult<Gift> getRewards(LoadRequest request) throws RequestException {
        return GiftHttp.page("/api/gift/rewards.json", GiftHttp.params(), request, Gift.class);
    }
}
