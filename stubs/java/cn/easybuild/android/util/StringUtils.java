// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): string helpers.
package cn.easybuild.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static String appendParams(String url, Map<String, ?> params, boolean encode) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder out = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : (url.endsWith("?") || url.endsWith("&") ? 0 : '&');
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            if (sep != 0) {
                out.append(sep);
            }
            String value = String.valueOf(e.getValue());
            out.append(encode ? encode(e.getKey()) : e.getKey()).append('=').append(encode ? encode(value) : value);
            sep = '&';
        }
        return out.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
