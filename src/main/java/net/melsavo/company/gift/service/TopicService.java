/*
 * Paged list of gift topics.
 */
package net.melsavo.company.gift.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.gift.GiftTopic;

public interface TopicService {

    ListResult<GiftTopic> getTopics(LoadRequest request) throws RequestException;
}
