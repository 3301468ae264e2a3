/*
 * Loads the list of order cancellation reasons from a fixed endpoint, with no parameters.
 */
package net.melsavo.company.gift.service;

import net.melsavo.company.bases.ApiHelper;
import java.util.List;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.CancelReason;

public class CancelReasonService {

    public List<CancelReason> getReasons() throws RequestException {
        return ApiHelper.list("/api/gift/cancel-reasons.json", ApiHelper.params(), CancelReason.class);
    }
}
