/*
 * Prices an order on the server. It encodes the order's items into one text parameter and posts it
 * with the address id, then reads the reply as a GiftOrder.
 */
package net.melsavo.company.gift.data;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.OrderItem;
import net.melsavo.company.gift.ReceiverAddress;

public class PriceServiceImpl implements PriceService {

    @Override
    public GiftOrder getOrderPrice(GiftOrder order, ReceiverAddress address) throws RequestException {
        StringBuilder items = new StringBuilder();
        for (OrderItem item : order.getItems()) {
            // Each item becomes giftId:skuId:quantity, joined by commas; for example two items
            // give "g1:s1:2,g2:s2:1". The comma is added only once the builder is non-empty.
            items.append(items.length() > 0 ? "," : "").append(item.getGift().getId()).append(':')
                    .append(item.getSku().getId()).append(':').append(item.getQuantity());
        }
        // A null address sends a null addressId, so an order can be priced before an address is
        // chosen.
        return ApiHelper.post("/api/gift/order/price.json", ApiHelper.params("items", items,
                "addressId", address != null ? address.getId() : null), GiftOrder.class);
    }
}
