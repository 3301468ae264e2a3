package net.melsavo.company.gift.service;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.HttpManager;
import cn.easybuild.android.http.RequestException;
import net.melsavo.company.bases.ApiHelper;

public final class GiftHttp {

    private static final Gson GSON = new Gson();

    private GiftHttp() {
    }

    public static Map<String, String> params(Object... pairs) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                params.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
            }
        }
        return params;
    }

    public static JsonElement get(String path, Map<String, String> params) throws RequestException {
        return HttpManager.get(ApiHelper.apiUrl(path), ApiHelper.getCommonParams(params));
    }

    public static JsonElement post(String path, Map<String, String> params) throws RequestException {
        return HttpManager.post(ApiHelper.apiUrl(path), ApiHelper.getCommonParams(params));
    }

    public static <T> T get(String path, Map<String, String> params, Class<T> type) throws RequestException {
        return GSON.fromJson(get(path, params), type);
    }

    public static <T> T post(String path, Map<String, String> params, Class<T> type) throws RequestException {
        return GSON.fromJson(post(path, params), type);
    }

    public static <T> List<T> list(String path, Map<String, String> params, Class<T> type) throws RequestException {
        return GSON.fromJson(get(path, params), listOf(type));
    }

    public static <T> ListResult<T> page(String path, Map<String, String> params, LoadRequest request, Class<T> type)
            throws RequestException {
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));
        JsonObject answer = get(path, params).getAsJsonObject();
        List<T> items = GSON.fromJson(answer.get("items"), listOf(type));
        return new ListResult<>(items, new ListResult.PageInfo(answer.get("page").getAsInt(),
                answer.get("pageSize").getAsInt(), answer.get("totalCount").getAsInt()));
    }

    private static Type listOf(Class<?> type) {
        return TypeToken.getParameterized(List.class, type).getType();
    }
}
