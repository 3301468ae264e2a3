package net.melsavo.company.gift.data;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.OrderItem;
import net.melsavo.company.gift.ReceiverAddress;
import net.melsavo.company.gift.service.GiftHttp;

public class PriceServiceImpl implements PriceService {

    @Override
    public GiftOrder getOrderPrice(GiftOrder order, ReceiverAddress address) throws RequestException {
        StringBuilder items = new StringBuilder();
        for (OrderItem item : order.getItems()) {
            items.append(items.length() > 0 ? "," : "").append(item.getGift().getId()).append(':')
                    .append(item.getSku().getId()).append(':').append(item.getQuantity());
        }
        return GiftHttp.post("/api/gift/order/price.json", GiftHttp.params("items", items,
                "addressId", address != null ? address.getId() : null), GiftOrder.class);
    }
}
