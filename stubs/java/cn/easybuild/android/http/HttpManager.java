// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): JSON calls
// over HttpURLConnection with one shared cookie jar. An answer with HTTP status >= 400 throws
// RequestException carrying the message of its {"message": ...} body.
package cn.easybuild.android.http;

import cn.easybuild.android.result.ErrorResult;
import cn.easybuild.android.util.StringUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class HttpManager {

    public static CookieStore cookieStore = new BasicCookieStore();

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private interface Body {
        void write(OutputStream out) throws IOException;
    }

    private HttpManager() {
    }

    public static JsonElement get(String url, Map<String, ?> params) throws RequestException {
        return request("GET", StringUtils.appendParams(url, params, true), null, null);
    }

    public static JsonElement post(String url, Map<String, ?> params) throws RequestException {
        return request("POST", url, "application/x-www-form-urlencoded; charset=utf-8",
                out -> out.write(formEncode(params).getBytes(StandardCharsets.UTF_8)));
    }

    public static JsonElement upload(String url, Map<String, ?> params, String field, File file)
            throws RequestException {
        String boundary = "----easybuild" + System.nanoTime();
        return request("POST", url, "multipart/form-data; boundary=" + boundary, out -> {
            StringBuilder head = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        head.append("--").append(boundary).append("\r\n")
                                .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                                .append(e.getValue()).append("\r\n");
                    }
                }
            }
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(field)
                    .append("\"; filename=\"").append(file.getName()).append("\"\r\n")
                    .append("Content-Type: application/octet-stream\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            Files.copy(file.toPath(), out);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        });
    }

    private static JsonElement request(String method, String url, String contentType, Body body)
            throws RequestException {
        HttpURLConnection conn = null;
        try {
            URL target = new URL(url);
            conn = (HttpURLConnection) target.openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("Accept", "application/json");
            String cookies = cookieHeader(target);
            if (!cookies.isEmpty()) {
                conn.setRequestProperty("Cookie", cookies);
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    body.write(out);
                }
            }
            int status = conn.getResponseCode();
            storeCookies(target, conn.getHeaderFields());
            String text = read(status >= 400 ? conn.getErrorStream() : conn.getInputStream());
            if (status >= 400) {
                throw new RequestException(new ErrorResult(status, errorMessage(status, text)));
            }
            return text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        } catch (IOException e) {
            throw new RequestException(e.toString(), e);
        } catch (JsonParseException e) {
            throw new RequestException("Invalid JSON answer from " + url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String errorMessage(int status, String text) {
        try {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject() && json.getAsJsonObject().has("message")) {
                return json.getAsJsonObject().get("message").getAsString();
            }
        } catch (RuntimeException ignored) {
        }
        return "HTTP " + status;
    }

    private static String formEncode(Map<String, ?> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.append(form.length() > 0 ? "&" : "")
                            .append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = stream.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void storeCookies(URL url, Map<String, List<String>> headers) {
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                for (HttpCookie parsed : HttpCookie.parse(value)) {
                    BasicClientCookie cookie = new BasicClientCookie(parsed.getName(), parsed.getValue());
                    String domain = parsed.getDomain() != null ? parsed.getDomain() : url.getHost();
                    cookie.setDomain(domain.startsWith(".") ? domain.substring(1) : domain);
                    cookie.setPath(parsed.getPath() != null ? parsed.getPath() : "/");
                    if (parsed.getMaxAge() >= 0) {
                        cookie.setExpiryDate(new Date(System.currentTimeMillis() + parsed.getMaxAge() * 1000));
                    }
                    cookieStore.addCookie(cookie);
                }
            }
        }
    }

    private static String cookieHeader(URL url) {
        cookieStore.clearExpired(new Date());
        String host = url.getHost().toLowerCase();
        String path = url.getPath().isEmpty() ? "/" : url.getPath();
        StringBuilder header = new StringBuilder();
        for (Cookie cookie : cookieStore.getCookies()) {
            String domain = cookie.getDomain() == null ? host : cookie.getDomain().toLowerCase();
            boolean domainMatch = host.equals(domain) || host.endsWith("." + domain);
            boolean pathMatch = cookie.getPath() == null || path.startsWith(cookie.getPath());
            if (domainMatch && pathMatch) {
                header.append(header.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return header.toString();
    }
}
