/*
 * Maps each order operation to one JSON endpoint through ApiHelper. Reads of the list and of one
 * order use page() and get(); every state change, and also the pay-info lookup, is a POST. Every
 * call returns the server's version of the order, or PayInfo.
 */
package net.melsavo.company.gift.service;

import net.melsavo.company.bases.ApiHelper;
import android.content.Context;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.CancelReason;
import net.melsavo.company.gift.GiftOrder;
import net.melsavo.company.gift.OrderSubmitParams;
import net.melsavo.company.gift.PayInfo;

import static net.melsavo.company.bases.ApiHelper.params;

public class OrderServiceImpl implements OrderService {

    public OrderServiceImpl(Context context) {
    }

    @Override
    public ListResult<GiftOrder> getOrders(LoadRequest request) throws RequestException {
        return ApiHelper.page("/api/gift/orders.json", params(), request, GiftOrder.class);
    }

    @Override
    public GiftOrder getOrder(String id) throws RequestException {
        return ApiHelper.get("/api/gift/order.json", params("id", id), GiftOrder.class);
    }

    @Override
    public GiftOrder prepareOrder(String giftId, String skuId, int quantity) throws RequestException {
        // Builds a draft from one gift, SKU and quantity; BuyDialogFragment then passes the draft
        // to the order screen.
        return ApiHelper.post("/api/gift/order/prepare.json",
                params("giftId", giftId, "skuId", skuId, "quantity", quantity), GiftOrder.class);
    }

    @Override
    public GiftOrder submitOrder(OrderSubmitParams submitParams) throws RequestException {
        // The two type parameters, the address id and the remark are sent exactly as the submit
        // params hold them.
        return ApiHelper.post("/api/gift/order/submit.json", params("typeZero", submitParams.getTypeZero(),
                "typeOne", submitParams.getTypeOne(), "addressId", submitParams.getAddressId(), "remark", submitParams.getRemark()), GiftOrder.class);
    }

    @Override
    public GiftOrder cancelOrder(String id, CancelReason reason) throws RequestException {
        // The reason must be non-null, because both its id and its content are read.
        return ApiHelper.post("/api/gift/order/cancel.json",
                params("id", id, "reasonId", reason.getId(), "reasonContent", reason.getContent()), GiftOrder.class);
    }

    @Override
    public GiftOrder confirmReceive(String id) throws RequestException {
        return ApiHelper.post("/api/gift/order/confirm.json", params("id", id), GiftOrder.class);
    }

    @Override
    public GiftOrder deleteOrder(String id) throws RequestException {
        return ApiHelper.post("/api/gift/order/delete.json", params("id", id), GiftOrder.class);
    }

    @Override
    public PayInfo getPayInfo(String id) throws RequestException {
        // Pay info is fetched with a POST carrying only the order id.
        return ApiHelper.post("/api/gift/order/pay-info.json", params("id", id), PayInfo.class);
    }
}
