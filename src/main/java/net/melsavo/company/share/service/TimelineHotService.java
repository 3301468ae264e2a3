/*
 * Declares loading one page of hot items for a topic id; implementations may throw.
 */
package net.melsavo.company.share.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.share.HotItem;

public interface TimelineHotService {

    ListResult<HotItem> loadHot(String topicId, LoadRequest request) throws Exception;
}
