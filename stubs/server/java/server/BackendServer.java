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

    public static class ApiError extends Exception {
        final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public interface Endpoint {
        JsonElement handle(Map<String, String> params) throws ApiError;
    }

    private final Gson gson = new Gson();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final Map<String, byte[]> files = new HashMap<>();
    final JsonObject state;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            state = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        endpoints.put("/api/im/group-detail.json", this::groupDetail);
        AccountApi.register(this);
        MemberApi.register(this);
        ShareApi.register(this);
        GiftApi.register(this);
        CourseApi.register(this);
        ImApi.register(this);
        MainApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public JsonArray array(String key) {
        if (!state.has(key)) {
            state.add(key, new JsonArray());
        }
        return state.getAsJsonArray(key);
    }

    public JsonObject area(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonObject());
        }
        return state.getAsJsonObject(name);
    }

    public static JsonArray array(JsonObject area, String key) {
        if (!area.has(key)) {
            area.add(key, new JsonArray());
        }
        return area.getAsJsonArray(key);
    }

    public static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static String nextId(JsonArray items) {
        long max = 0;
        for (JsonElement e : items) {
            JsonElement id = e.getAsJsonObject().get("id");
            if (id != null && id.getAsString().matches("\\d+")) {
                max = Math.max(max, Long.parseLong(id.getAsString()));
            }
        }
        return String.valueOf(max + 1);
    }

    public static JsonObject page(JsonArray items, Map<String, String> params) {
        int page = intParam(params, "page", 1);
        int size = intParam(params, "pageSize", 20);
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            slice.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", slice);
        answer.addProperty("page", page);
        answer.addProperty("pageSize", size);
        answer.addProperty("totalCount", items.size());
        return answer;
    }

    public static int intParam(Map<String, String> params, String key, int fallback) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    public static String required(Map<String, String> params, String key) throws ApiError {
        String value = params.get(key);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "缺少参数 " + key);
        }
        return value;
    }

    public JsonObject requireMember(Map<String, String> params) throws ApiError {
        return memberByToken(params.get("accessKey"));
    }

    public String storeFile(String name, byte[] content) {
        String key = files.size() + 1 + "-" + name;
        files.put(key, content);
        return baseUrl() + "/files/" + key;
    }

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
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            byte[] content = files.get(path.substring(7));
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
            return;
        }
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

    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else if (body.length > 0) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private void multipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            into.put(name, fileName != null ? storeFile(fileName, bytes) : new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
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
