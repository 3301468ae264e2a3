package net.melsavo.company.course.service;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.HttpManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.melsavo.company.bases.ApiHelper;

public final class ApiClient {

    private static final Gson GSON = new Gson();

    private ApiClient() {
    }

    public static Map<String, String> params(Object... keyValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return params;
    }

    public static Map<String, String> pageParams(LoadRequest request, Object... keyValues) {
        Map<String, String> params = params(keyValues);
        LoadRequest page = request == null ? new LoadRequest() : request;
        params.put("page", String.valueOf(page.getPage()));
        params.put("pageSize", String.valueOf(page.getPageSize()));
        return params;
    }

    public static JsonElement get(String path, Map<String, String> params) throws Exception {
        return HttpManager.get(ApiHelper.apiUrl(path), ApiHelper.getCommonParams(params));
    }

    public static JsonElement post(String path, Map<String, String> params) throws Exception {
        return HttpManager.post(ApiHelper.apiUrl(path), ApiHelper.getCommonParams(params));
    }

    public static <T> T parse(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> ListResult<T> page(JsonElement json, Class<T> type) {
        JsonObject answer = json.getAsJsonObject();
        List<T> items = new ArrayList<T>();
        for (JsonElement item : answer.getAsJsonArray("items")) {
            items.add(GSON.fromJson(item, type));
        }
        return new ListResult<T>(items, new ListResult.PageInfo(answer.get("page").getAsInt(),
                answer.get("pageSize").getAsInt(), answer.get("totalCount").getAsInt()));
    }
}
