/*
 * Gift detail lookup: fetches one gift by id as a GiftNetwork.
 */
package net.melsavo.company.gift.service;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Gift;

public class GiftDetailNetworkImpl implements GiftNetwork {

    @Override
    public Gift queryDetail(String giftId) throws RequestException {
        return ApiHelper.get("/api/gift/detail.json", ApiHelper.params("id", giftId), Gift.class);
    }
}
