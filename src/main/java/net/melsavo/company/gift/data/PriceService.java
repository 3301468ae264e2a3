package net.melsavo.company.gift.data;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.ReceiverAddress;

/** Prices a draft order again for a consignee address (postage depends on the province). */
public interface PriceService {

    GiftOrder getOrderPrice(GiftOrder order, ReceiverAddress address) throws RequestException;
}
