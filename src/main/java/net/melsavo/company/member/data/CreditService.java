package net.melsavo.company.member.data;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.CreditRank;
import net.melsavo.company.member.CreditRecord;

/** Credits, rank boards and credit history. */
public interface CreditService {

    CreditInfo getMyCredit() throws Exception;

    /** The member's credits; null memberId means the current member. */
    CreditInfo getCredit(String memberId) throws Exception;

    /** type 1 week, 2 the member's organization (week credits), 3 company (total credits). */
    CreditRank getRank(int type) throws Exception;

    /** The credit history of a member (detailId), or of the current member when null. */
    ListResult<CreditRecord> getCreditHistory(String detailId, LoadRequest request) throws Exception;
}
