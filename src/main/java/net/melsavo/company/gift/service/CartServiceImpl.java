/*
 * Reads the cart or adds to it through ApiHelper. Both calls return the whole updated Cart decoded
 * from the reply.
 */
package net.melsavo.company.gift.service;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Cart;

public class CartServiceImpl implements CartService {

    @Override
    public Cart getCart() throws RequestException {
        return ApiHelper.get("/api/gift/cart.json", ApiHelper.params(), Cart.class);
    }

    @Override
    public Cart addToCart(String giftId, String skuId, int quantity) throws RequestException {
        // Adding is a POST of gift id, SKU id and quantity; the reply is the cart after the add.
        return ApiHelper.post("/api/gift/cart/add.json",
                ApiHelper.params("giftId", giftId, "skuId", skuId, "quantity", quantity), Cart.class);
    }
}
