/*
 * Cart access: read the current cart, or add a quantity of one gift SKU.
 */
package net.melsavo.company.gift.service;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Cart;

public interface CartService {

    Cart getCart() throws RequestException;

    Cart addToCart(String giftId, String skuId, int quantity) throws RequestException;
}
