/*
 * Loads regions by type and parent, for example the cities under one province, to fill address
 * pickers.
 */
package net.melsavo.company.gift.service;

import net.melsavo.company.bases.ApiHelper;
import android.content.Context;

import java.util.List;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Region;

public class RegionService {

    public RegionService(Context context) {
    }

    /**
     * Both values are sent as request parameters; the meaning of each type value is decided by the
     * server.
     */
    public List<Region> getRegions(int type, int parentId) throws RequestException {
        return ApiHelper.list("/api/gift/regions.json", ApiHelper.params("type", type, "parentId", parentId), Region.class);
    }
}
