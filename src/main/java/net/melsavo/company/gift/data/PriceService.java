/*
 * Asks for a priced version of an order, given the order's items and an optional delivery address.
 */
package net.melsavo.company.gift.data;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.ReceiverAddress;

public interface PriceService {

    GiftOrder getOrderPrice(GiftOrder order, ReceiverAddress address) throws RequestException;
}
