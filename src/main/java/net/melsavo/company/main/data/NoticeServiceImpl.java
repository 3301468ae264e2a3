/*
 * Reads notices over HTTP GET and parses the JSON with one shared Gson instance. getNotices sends
 * the paging values and rebuilds a ListResult from the response object. getNotice sends an id and
 * maps the whole response to a Notice.
 */
package net.melsavo.company.main.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.HttpManager;
import net.melsavo.company.bases.ApiHelper;
import net.melsavo.company.main.Notice;

public class NoticeServiceImpl implements NoticeService {

    private final Gson gson = new Gson();

    @Override
    public ListResult<Notice> getNotices(LoadRequest request) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // Paging values travel as strings in the query.
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));
        JsonObject answer = HttpManager.get(ApiHelper.apiUrl("/api/main/notices.json"),
                ApiHelper.getCommonParams(params)).getAsJsonObject();
        // The anonymous TypeToken subclass keeps the List<Notice> element type, which type erasure
        // would otherwise drop.
        List<Notice> items = gson.fromJson(answer.get("items"), new TypeToken<List<Notice>>() {
        }.getType());
        // The response must contain numeric page, pageSize and totalCount members. If one is
        // missing, get returns null and the call throws.
        return new ListResult<Notice>(items, new ListResult.PageInfo(answer.get("page").getAsInt(),
                answer.get("pageSize").getAsInt(), answer.get("totalCount").getAsInt()));
    }

    @Override
    public Notice getNotice(String id) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        return gson.fromJson(HttpManager.get(ApiHelper.apiUrl("/api/main/notice.json"),
                ApiHelper.getCommonParams(params)), Notice.class);
    }
}
