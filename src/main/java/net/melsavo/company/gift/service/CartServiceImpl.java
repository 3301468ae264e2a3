package net.melsavo.company.gift.service;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Cart;

public class CartServiceImpl implements CartService {

    @Override
    public Cart getCart() throws RequestException {
        return GiftHttp.get("/api/gift/cart.json", GiftHttp.params(), Cart.class);
    }

    @Override
    public Cart addToCart(String giftId, String skuId, int quantity) throws RequestException {
        return GiftHttp.post("/api/gift/cart/add.json",
                GiftHttp.params("giftId", giftId, "skuId", skuId, "quantity", quantity), Cart.class);
    }
}
