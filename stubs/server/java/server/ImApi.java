// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

import com.google.gson.JsonObject;

final class ImApi {

    private ImApi() {
    }

    static void register(BackendServer server) {
        server.endpoint("/api/im/upload-log.json", params -> {
            String user = BackendServer.required(params, "user");
            if (server.memberByImId(user) == null) {
                throw new BackendServer.ApiError(404, "用户不存在");
            }
            String log = params.containsKey("log") ? params.get("log") : "";
            JsonObject entry = new JsonObject();
            entry.addProperty("log", log);
            entry.addProperty("uploadedAt", System.currentTimeMillis());
            JsonObject logs = server.area("im").has("logs") ? server.area("im").getAsJsonObject("logs") : new JsonObject();
            logs.add(user, entry);
            server.area("im").add("logs", logs);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.addProperty("size", log.length());
            return answer;
        });
    }
}
