package net.melsavo.company.gift.service;

import java.util.List;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.PropertyGroup;

public class PropertyService {

    public List<PropertyGroup> getProperties(String giftId) throws RequestException {
        return GiftHttp.list("/api/gift/properties.json", GiftHttp.params("giftId", giftId), PropertyGroup.class);
    }
}
