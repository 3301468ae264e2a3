/*
 * Fetches gift topics page by page from one endpoint, with no filters.
 */
package net.melsavo.company.gift.service;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.GiftTopic;

public class TopicServiceImpl implements TopicService {

    @Override
    public ListResult<GiftTopic> getTopics(LoadRequest request) throws RequestException {
        return ApiHelper.page("/api/gift/topics.json", ApiHelper.params(), request, GiftTopic.class);
    }
}
