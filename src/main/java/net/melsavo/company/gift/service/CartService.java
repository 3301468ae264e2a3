package net.melsavo.company.gift.service;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Cart;

/** The member's cart on the server. */
public interface CartService {

    Cart getCart() throws RequestException;

    /** Adds the quantity (stock and buy limit are checked) and returns the cart. */
    Cart addToCart(String giftId, String skuId, int quantity) throws RequestException;
}
