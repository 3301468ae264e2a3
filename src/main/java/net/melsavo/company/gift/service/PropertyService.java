/*
 * Loads a gift's property groups by gift id.
 */
package net.melsavo.company.gift.service;

import net.melsavo.company.bases.ApiHelper;
import java.util.List;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.PropertyGroup;

public class PropertyService {

    public List<PropertyGroup> getProperties(String giftId) throws RequestException {
        return ApiHelper.list("/api/gift/properties.json", ApiHelper.params("giftId", giftId), PropertyGroup.class);
    }
}
