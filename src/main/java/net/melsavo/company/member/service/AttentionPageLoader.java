/*
 * Loads one page of attention users from the server, filtered by the request's type string and
 * paged by its LoadRequest.
 */
package net.melsavo.company.member.service;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.core.data.ListResult;

public class AttentionPageLoader {

    public ListResult<AttentionUser> load(AttentionRequest request) throws Exception {
        return ApiHelper.page("/api/member/attention.json", ApiHelper.params("type", request.getType()),
                request.getLoadRequest(), AttentionUser.class);
    }
}
