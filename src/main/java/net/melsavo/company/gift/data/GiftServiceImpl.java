/*
 * Implements the gift catalogue over JSON endpoints through ApiHelper. Each method maps to one
 * path. Paged lists go through page(), plain lists through list() and single objects through
 * get(), with the response decoded into the given class. No state is kept, so one instance can be
 * shared or created per call.
 */
package net.melsavo.company.gift.data;

import net.melsavo.company.bases.ApiHelper;
import java.util.List;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.bases.Banner;
import net.melsavo.company.gift.Gift;
import net.melsavo.company.gift.GiftQuery;
import net.melsavo.company.gift.GiftTopic;

import static net.melsavo.company.bases.ApiHelper.params;

public class GiftServiceImpl implements GiftService {

    @Override
    public ListResult<Gift> getHomePageGifts(LoadRequest request) throws RequestException {
        // Sends no filter parameters; paging comes only from the request.
        return ApiHelper.page("/api/gift/home-gifts.json", params(), request, Gift.class);
    }

    @Override
    public ListResult<Gift> getMyExchangeGifts(LoadRequest request) throws RequestException {
        return ApiHelper.page("/api/gift/my-exchanges.json", params(), request, Gift.class);
    }

    @Override
    public ListResult<Gift> getGifts(GiftQuery query) throws RequestException {
        // All three filter ids are sent on every call, even if some are unset; the page position
        // comes from query.getPageRequest().
        return ApiHelper.page("/api/gift/list.json", params("categoryId", query.getCategoryId(),
                "subCategoryId", query.getSubCategoryId(), "topicId", query.getTopicId()), query.getPageRequest(), Gift.class);
    }

    @Override
    public List<Banner> getBanners() throws RequestException {
        return ApiHelper.list("/api/gift/banners.json", params(), Banner.class);
    }

    @Override
    public List<GiftTopic> getHomeTopics() throws RequestException {
        return ApiHelper.list("/api/gift/home-topics.json", params(), GiftTopic.class);
    }

    @Override
    public GiftTopic getTopic(String id) throws RequestException {
        // Fetches one topic by id and decodes it as a GiftTopic.
        return ApiHelper.get("/api/gift/topic.json", params("id", id), GiftTopic.class);
    }

    @Override
    public List<GiftTopic> getCategories() throws RequestException {
        // Categories come back in the GiftTopic shape, the same one topics use.
        return ApiHelper.list("/api/gift/categories.json", params(), GiftTopic.class);
    }
}
