/*
 * Fetches a group's detail with an HTTP GET on a ThreadPool worker and reports the outcome to a
 * RequestCallback on the main thread. The URL is AppConfig.baseUrl plus the fixed path, with
 * token, clientId, convId and groupId as query parameters. The worker reads the body. On 200 it
 * parses the body into GroupDetail, and otherwise it turns the body into an error message string,
 * then posts onResult. An IOException posts onNoNetwork instead.
 */
package net.melsavo.company.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.melsavo.company.config.AppConfig;
import net.melsavo.company.im.chat.entity.GroupDetail;
import net.melsavo.company.thread.ThreadPool;

public class GroupDetailRequest {

    private static final String PATH = "/api/im/group-detail.json";

    public static void fetchGroupDetail(String token, String clientId, String convId, String groupId,
                                        RequestCallback callback) {
        String url = Uri.parse(AppConfig.baseUrl + PATH).buildUpon()
                .appendQueryParameter("token", token)
                .appendQueryParameter("clientId", clientId)
                .appendQueryParameter("convId", convId)
                .appendQueryParameter("groupId", groupId)
                .build().toString();
        // The Handler is bound to the main looper, so callbacks land on the main thread whichever
        // thread calls fetchGroupDetail.
        Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.getInstance().execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                int status = conn.getResponseCode();
                // Only 200 counts as success; any other status, such as 201 or 204, goes down the
                // error path.
                boolean ok = status == HttpURLConnection.HTTP_OK;
                // For a non-200 status the body comes from the error stream, which can be null;
                // read turns that into "".
                String body = read(ok ? conn.getInputStream() : conn.getErrorStream());
                conn.disconnect();
                Gson gson = new Gson();
                // data is a GroupDetail when ok and a String message otherwise, so callbacks must
                // check success before casting. Gson returns null for an empty body.
                Object data = ok ? gson.fromJson(body, GroupDetail.class) : messageOf(gson, body, status);
                main.post(() -> callback.onResult(ok, status, data));
            } catch (IOException e) {
                main.post(callback::onNoNetwork);
            }
        });
    }

    /**
     * Uses the "message" field when the body is a JSON object that has one. Otherwise, for example
     * with an empty body or an HTML page for status 502, it returns "HTTP 502". Parse errors and
     * non-string fields are swallowed by the catch.
     */
    private static String messageOf(Gson gson, String body, int status) {
        try {
            JsonObject error = gson.fromJson(body, JsonObject.class);
            if (error != null && error.has("message")) {
                return error.get("message").getAsString();
            }
        } catch (RuntimeException ignored) {
        }
        return "HTTP " + status;
    }

    private static String read(InputStream in) throws IOException {
        // A missing stream, as with an error response that has no body, reads as an empty string.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
