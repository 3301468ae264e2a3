// Backend replacement: the app's own HTTP API does not exist, so this small JDK HTTP server
// answers the endpoints that the app calls, computing every answer from in-memory state seeded
// from seed.json. Start by hand: see the README.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

    /** An error answer: an HTTP status and a message. */
    public static class ApiError extends Exception {
        final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One endpoint: the request's parameters in, the JSON answer out. */
    public interface Endpoint {
        JsonElement handle(Map<String, String> params) throws ApiError;
    }

    private final Gson gson = new Gson();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    final JsonObject state;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            state = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        endpoints.put("/api/im/group-detail.json", this::groupDetail);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port, 0 for any free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement listening on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
        int status = 200;
        JsonElement answer;
        try {
            if (endpoint == null) {
                throw new ApiError(404, "no such endpoint");
            }
            answer = endpoint.handle(params(exchange));
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            answer = error;
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query parameters, then form fields of a POST body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The member whose session token this is; 401 otherwise. */
    JsonObject memberByToken(String token) throws ApiError {
        for (JsonElement m : state.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("token").getAsString().equals(token)) {
                return m.getAsJsonObject();
            }
        }
        throw new ApiError(401, "请先登录");
    }

    JsonObject memberByImId(String imId) {
        for (JsonElement m : state.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("imId").getAsString().equals(imId)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** A group's name and the profiles of its members; the caller must be one of them. */
    private JsonElement groupDetail(Map<String, String> params) throws ApiError {
        JsonObject me = memberByToken(params.get("token"));
        for (JsonElement g : state.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            if (!group.get("groupId").getAsString().equals(params.get("groupId"))) {
                continue;
            }
            JsonArray imIds = group.getAsJsonArray("members");
            if (!imIds.contains(me.get("imId"))) {
                throw new ApiError(403, "不是群成员");
            }
            JsonArray members = new JsonArray();
            for (JsonElement imId : imIds) {
                JsonObject m = memberByImId(imId.getAsString());
                if (m != null) {
                    JsonObject profile = new JsonObject();
                    profile.add("imId", m.get("imId"));
                    profile.add("avatar", m.get("avatar"));
                    profile.add("nickname", m.get("nickname"));
                    members.add(profile);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("groupName", group.get("groupName"));
            answer.add("members", members);
            return answer;
        }
        throw new ApiError(404, "群组不存在");
    }
}
