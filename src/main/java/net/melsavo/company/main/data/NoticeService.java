/*
 * Notice lookup: a page of notices for a LoadRequest, or a single notice by id. Both calls may
 * throw.
 */
package net.melsavo.company.main.data;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.main.Notice;

public interface NoticeService {

    ListResult<Notice> getNotices(LoadRequest request) throws Exception;

    Notice getNotice(String id) throws Exception;
}
