package net.melsavo.company.member.data;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.CreditRank;
import net.melsavo.company.member.CreditRecord;

public class CreditServiceImpl implements CreditService {

    @Override
    public CreditInfo getMyCredit() throws Exception {
        return getCredit(null);
    }

    @Override
    public CreditInfo getCredit(String memberId) throws Exception {
        return MemberHttp.get("/api/member/credit.json", MemberHttp.params("memberId", memberId), CreditInfo.class);
    }

    @Override
    public CreditRank getRank(int type) throws Exception {
        return MemberHttp.get("/api/member/credit-rank.json", MemberHttp.params("type", String.valueOf(type)),
                CreditRank.class);
    }

    @Override
    public ListResult<CreditRecord> getCreditHistory(String detailId, LoadRequest request) throws Exception {
        return MemberHttp.page("/api/member/credit-history.json", MemberHttp.params("detailId", detailId), request,
                CreditRecord.class);
    }
}
