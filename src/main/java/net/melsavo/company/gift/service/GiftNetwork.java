/*
 * Loads one gift's detail by id.
 */
package net.melsavo.company.gift.service;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.Gift;

public interface GiftNetwork {

    Gift queryDetail(String giftId) throws RequestException;
}
