/*
 * Fetches the hot list with a topicId parameter through TimelineServiceImpl's shared get helper,
 * which adds the paging values, and parses the paged JSON with page.
 */
package net.melsavo.company.share.service;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import net.melsavo.company.share.HotItem;

public class TimelineHotServiceImpl implements TimelineHotService {

    @Override
    public ListResult<HotItem> loadHot(String topicId, LoadRequest request) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("topicId", topicId);
        // The anonymous TypeToken subclass keeps the generic List<HotItem> type at run time for
        // Gson.
        return TimelineServiceImpl.page(TimelineServiceImpl.get("/api/share/hot.json", params, request),
                new TypeToken<List<HotItem>>() { });
    }
}
