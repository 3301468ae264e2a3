/*
 * Builds API requests and parses their replies with one shared Gson instance. Paths are joined to
 * AppConfig.baseUrl, parameters pass through getCommonParams, and HttpManager returns a
 * JsonElement. The typed overloads turn that element into objects, lists or pages.
 */
package net.melsavo.company.bases;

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
import net.melsavo.company.config.AppConfig;

public final class ApiHelper {

    private static final Gson GSON = new Gson();

    private ApiHelper() {
    }

    public static String apiUrl(String path) {
        return AppConfig.baseUrl + path;
    }

    /**
     * Null values are dropped and the rest become strings through String.valueOf, in insertion
     * order. A caller's own accessKey wins over the stored one, while platform is always
     * overwritten with android.
     */
    public static Map<String, String> getCommonParams(Map<String, ?> params) {
        Map<String, String> common = new LinkedHashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) {
                    common.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        AppContext context = AppContext.getInstance();
        String accessKey = context == null ? null : context.getAccessKey();
        if (accessKey != null && !common.containsKey("accessKey")) {
            common.put("accessKey", accessKey);
        }
        common.put("platform", "android");
        return common;
    }

    public static Map<String, String> params(Object... keyValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Reads the arguments as key/value pairs. A trailing key without a value is skipped, and a
        // pair whose value is null is dropped. Example: params("id", 5, "name", null, "x") gives
        // {id=5}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return params;
    }

    public static Map<String, String> pageParams(LoadRequest request, Object... keyValues) {
        Map<String, String> params = params(keyValues);
        // A null request falls back to a new LoadRequest, so the page values then come from that
        // class's defaults.
        LoadRequest page = request == null ? new LoadRequest() : request;
        params.put("page", String.valueOf(page.getPage()));
        params.put("pageSize", String.valueOf(page.getPageSize()));
        return params;
    }

    public static JsonElement get(String path, Map<String, String> params) throws RequestException {
        return HttpManager.get(apiUrl(path), getCommonParams(params));
    }

    public static JsonElement post(String path, Map<String, String> params) throws RequestException {
        return HttpManager.post(apiUrl(path), getCommonParams(params));
    }

    /**
     * The result type is unchecked, so a mismatch between type and T only fails where the caller
     * uses the value.
     */
    public static <T> T get(String path, Map<String, String> params, Type type) throws RequestException {
        return GSON.fromJson(get(path, params), type);
    }

    public static <T> T post(String path, Map<String, String> params, Type type) throws RequestException {
        return GSON.fromJson(post(path, params), type);
    }

    public static <T> T parse(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> List<T> list(String path, Map<String, String> params, Class<T> type) throws RequestException {
        // Builds the runtime type List<type> so that Gson creates elements of the given class
        // instead of generic maps.
        return get(path, params, TypeToken.getParameterized(List.class, type).getType());
    }

    public static <T> ListResult<T> page(String path, Map<String, String> params, LoadRequest request, Class<T> type)
            throws RequestException {
        // Unlike pageParams, this writes into the caller's map and needs both params and request
        // to be non-null.
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));
        return page(get(path, params), type);
    }

    /** A paged answer {items, page, pageSize, totalCount}. */
    public static <T> ListResult<T> page(JsonElement json, Class<T> type) {
        JsonObject answer = json.getAsJsonObject();
        // page, pageSize and totalCount must all be present, because a missing member makes get
        // return null and getAsInt then throws NullPointerException.
        List<T> items = GSON.fromJson(answer.get("items"), TypeToken.getParameterized(List.class, type).getType());
        return new ListResult<T>(items, new ListResult.PageInfo(answer.get("page").getAsInt(),
                answer.get("pageSize").getAsInt(), answer.get("totalCount").getAsInt()));
    }
}
