package net.melsavo.company.member.service;

import cn.easybuild.android.core.data.ListResult;
import net.melsavo.company.member.data.MemberHttp;

public class AttentionPageLoader {

    public ListResult<AttentionUser> load(AttentionRequest request) throws Exception {
        return MemberHttp.page("/api/member/attention.json", MemberHttp.params("type", request.getType()),
                request.getLoadRequest(), AttentionUser.class);
    }
}
