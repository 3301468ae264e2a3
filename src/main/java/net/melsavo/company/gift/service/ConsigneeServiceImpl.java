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
        params.put("id", address.getId());
        return ApiHelper.post("/api/gift/consignee/update.json", params, ReceiverAddress.class);
    }

    private static Map<String, String> fields(ReceiverAddress a) {
        return ApiHelper.params("name", a.getName(), "phone", a.getPhone(), "address", a.getAddress(),
                "provinceId", id(a.getProvince()), "cityId", id(a.getCity()), "areaId", id(a.getArea()),
                "isDefault", a.isDefault());
    }

    private static Integer id(Region region) {
        return region != null ? region.getId() : null;
    }
}
