/*
 * Full order lifecycle against the server: list and fetch orders, prepare a draft from one gift
 * SKU, submit, cancel with a reason, confirm receipt, delete, and fetch payment info.
 */
package net.melsavo.company.gift.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.CancelReason;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.OrderSubmitParams;
import net.melsavo.company.gift.PayInfo;

public interface OrderService {

    ListResult<GiftOrder> getOrders(LoadRequest request) throws RequestException;

    GiftOrder getOrder(String id) throws RequestException;

    /**
     * Returns a draft order for a single gift SKU and quantity, before any address or remark is
     * given.
     */
    GiftOrder prepareOrder(String giftId, String skuId, int quantity) throws RequestException;

    /**
     * Submits using the parameters collected on the order screen.
     */
    GiftOrder submitOrder(OrderSubmitParams params) throws RequestException;

    GiftOrder cancelOrder(String id, CancelReason reason) throws RequestException;

    GiftOrder confirmReceive(String id) throws RequestException;

    GiftOrder deleteOrder(String id) throws RequestException;

    PayInfo getPayInfo(String id) throws RequestException;
}
