package net.melsavo.company.gift.service;

import java.util.List;

import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.CancelReason;

public class CancelReasonService {

    public List<CancelReason> getReasons() throws RequestException {
        return GiftHttp.list("/api/gift/cancel-reasons.json", GiftHttp.params(), CancelReason.class);
    }
}
