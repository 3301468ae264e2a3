/*
 * Read-only gift catalogue queries: paged gift lists, banners, topics, one topic by id, and
 * categories. Each call can fail with RequestException.
 */
package net.melsavo.company.gift.data;

import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.bases.Banner;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.GiftQuery;
import net.melsavo.company.gift.GiftTopic;

public interface GiftService {

    /**
     * Paged by the caller's LoadRequest; the result holds one page.
     */
    ListResult<Gift> getHomePageGifts(LoadRequest request) throws RequestException;

    ListResult<Gift> getMyExchangeGifts(LoadRequest request) throws RequestException;

    /**
     * The query carries both the filters and its own page request.
     */
    ListResult<Gift> getGifts(GiftQuery query) throws RequestException;

    List<Banner> getBanners() throws RequestException;

    List<GiftTopic> getHomeTopics() throws RequestException;

    GiftTopic getTopic(String id) throws RequestException;

    /**
     * Categories use the GiftTopic type.
     */
    List<GiftTopic> getCategories() throws RequestException;
}
