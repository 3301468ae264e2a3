/*
 * Declares the credit queries: the signed-in member's credit, another member's credit, a ranking
 * chosen by an integer type, and a paged history for one detail id.
 */
package net.melsavo.company.member.data;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.CreditRank;
import net.melsavo.company.member.CreditRecord;

public interface CreditService {

    CreditInfo getMyCredit() throws Exception;

    CreditInfo getCredit(String memberId) throws Exception;

    CreditRank getRank(int type) throws Exception;

    ListResult<CreditRecord> getCreditHistory(String detailId, LoadRequest request) throws Exception;
}
