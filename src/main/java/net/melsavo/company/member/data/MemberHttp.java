package net.melsavo.company.member.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.HttpManager;
import net.melsavo.company.bases.ApiHelper;

public final class MemberHttp {

    private static final Gson GSON = new Gson();

    private MemberHttp() {
    }

    public static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return params;
    }

    public static <T> T get(String path, Map<String, String> params, Type type) throws Exception {
        return GSON.fromJson(HttpManager.get(ApiHelper.apiUrl(path), ApiHelper.getCommonParams(params)), type);
    }

    public static <T> T post(String path, Map<String, String> params, Type type) throws Exception {
        return GSON.fromJson(HttpManager.post(ApiHelper.apiUrl(path), ApiHelper.getCommonParams(params)), type);
    }

    public static <T> ListResult<T> page(String path, Map<String, String> params, LoadRequest request,
            Class<T> itemType) throws Exception {
        params.put("page", String.valueOf(request.getPage()));
        params.put("pageSize", String.valueOf(request.getPageSize()));
        return get(path, params, TypeToken.getParameterized(ListResult.class, itemType).getType());
    }
}
