package net.melsavo.company.bases;

import java.util.LinkedHashMap;
import java.util.Map;

import net.melsavo.company.config.AppConfig;

public final class ApiHelper {

    private ApiHelper() {
    }

    public static String apiUrl(String path) {
        return AppConfig.baseUrl + path;
    }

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
}
