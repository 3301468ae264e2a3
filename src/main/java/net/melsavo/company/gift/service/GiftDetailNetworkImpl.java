package net.melsavo.company.gift.service;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Gift;

public class GiftDetailNetworkImpl implements GiftNetwork {

    @Override
    public Gift queryDetail(String giftId) throws RequestException {
        return GiftHttp.get("/api/gift/detail.json", GiftHttp.params("id", giftId), Gift.class);
    }
}
