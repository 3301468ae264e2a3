/*
 * Answers each credit query with one ApiHelper request to a fixed JSON endpoint and converts the
 * response into the requested model class. History pages go through ApiHelper.page with the
 * caller's LoadRequest.
 */
package net.melsavo.company.member.data;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.CreditRank;
import net.melsavo.company.member.CreditRecord;

public class CreditServiceImpl implements CreditService {

    @Override
    public CreditInfo getMyCredit() throws Exception {
        // Reuses getCredit with a null memberId, so both calls hit the same endpoint and differ
        // only in that parameter.
        return getCredit(null);
    }

    @Override
    public CreditInfo getCredit(String memberId) throws Exception {
        return ApiHelper.get("/api/member/credit.json", ApiHelper.params("memberId", memberId), CreditInfo.class);
    }

    @Override
    public CreditRank getRank(int type) throws Exception {
        // The int type travels as its decimal string, so 2 is sent as "2".
        return ApiHelper.get("/api/member/credit-rank.json", ApiHelper.params("type", String.valueOf(type)),
                CreditRank.class);
    }

    @Override
    public ListResult<CreditRecord> getCreditHistory(String detailId, LoadRequest request) throws Exception {
        return ApiHelper.page("/api/member/credit-history.json", ApiHelper.params("detailId", detailId), request,
                CreditRecord.class);
    }
}
