/*
 * Posts delivery addresses to add or update endpoints. Both operations build the same field map
 * from a ReceiverAddress, and an update also adds the address id.
 */
package net.melsavo.company.gift.service;

import net.melsavo.company.bases.ApiHelper;
import java.util.Map;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.ReceiverAddress;
import net.melsavo.company.gift.Region;

public class ConsigneeServiceImpl implements ConsigneeService {

    @Override
    public ReceiverAddress addConsignee(ReceiverAddress address) throws RequestException {
        return ApiHelper.post("/api/gift/consignee/add.json", fields(address), ReceiverAddress.class);
    }

    @Override
    public ReceiverAddress updateConsignee(ReceiverAddress address) throws RequestException {
        Map<String, String> params = fields(address);
        // The id is added only for updates, so an add never sends one; this requires the map from
        // fields() to accept put.
        params.put("id", address.getId());
        return ApiHelper.post("/api/gift/consignee/update.json", params, ReceiverAddress.class);
    }

    private static Map<String, String> fields(ReceiverAddress address) {
        // Province, city and area go as numeric ids, not as region objects.
        return ApiHelper.params("name", address.getName(), "phone", address.getPhone(), "address", address.getAddress(),
                "provinceId", id(address.getProvince()), "cityId", id(address.getCity()), "areaId", id(address.getArea()),
                "isDefault", address.isDefault());
    }

    /**
     * A missing region sends a null id instead of failing.
     */
    private static Integer id(Region region) {
        return region != null ? region.getId() : null;
    }
}
