// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class MainApi {

    private MainApi() {
    }

    static void register(BackendServer server) {
        JsonObject main = server.area("main");
        server.endpoint("/api/main/notices.json", params -> {
            server.requireMember(params);
            List<JsonElement> sorted = new ArrayList<>();
            BackendServer.array(main, "notices").forEach(sorted::add);
            sorted.sort((a, b) -> b.getAsJsonObject().get("createTime").getAsString()
                    .compareTo(a.getAsJsonObject().get("createTime").getAsString()));
            JsonArray items = new JsonArray();
            sorted.forEach(items::add);
            return BackendServer.page(items, params);
        });
        server.endpoint("/api/main/notice.json", params -> {
            server.requireMember(params);
            JsonObject notice = BackendServer.find(BackendServer.array(main, "notices"), "id",
                    BackendServer.required(params, "id"));
            if (notice == null) {
                throw new BackendServer.ApiError(404, "公告不存在");
            }
            return notice;
        });
        server.endpoint("/api/pk/challenge.json", params -> {
            JsonObject me = server.requireMember(params);
            JsonObject challenge = BackendServer.find(BackendServer.array(main, "challenges"), "id",
                    BackendServer.required(params, "id"));
            if (challenge == null) {
                throw new BackendServer.ApiError(404, "挑战不存在");
            }
            String myId = me.get("id").getAsString();
            if (!myId.equals(challenge.get("challengerId").getAsString())
                    && !myId.equals(challenge.get("opponentId").getAsString())) {
                throw new BackendServer.ApiError(403, "无权查看此挑战");
            }
            return view(server, challenge);
        });
        server.endpoint("/api/pk/create.json", params -> {
            JsonObject me = server.requireMember(params);
            String title = BackendServer.required(params, "title");
            String opponentId = BackendServer.required(params, "opponentId");
            String giftId = BackendServer.required(params, "giftId");
            if (opponentId.equals(me.get("id").getAsString())
                    || BackendServer.find(server.array("members"), "id", opponentId) == null) {
                throw new BackendServer.ApiError(400, "挑战对象无效");
            }
            JsonArray challenges = BackendServer.array(main, "challenges");
            JsonObject challenge = new JsonObject();
            challenge.addProperty("id", BackendServer.nextId(challenges));
            challenge.addProperty("title", title);
            challenge.addProperty("content", params.getOrDefault("content", ""));
            challenge.addProperty("status", "进行中");
            challenge.addProperty("challengerId", me.get("id").getAsString());
            challenge.addProperty("opponentId", opponentId);
            challenge.addProperty("giftId", giftId);
            challenge.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            challenges.add(challenge);
            return view(server, challenge);
        });
    }

    private static JsonObject view(BackendServer server, JsonObject challenge) {
        JsonObject view = challenge.deepCopy();
        view.addProperty("challengerName", nickname(server, challenge.get("challengerId").getAsString()));
        view.addProperty("opponentName", nickname(server, challenge.get("opponentId").getAsString()));
        String giftId = challenge.get("giftId").getAsString();
        JsonElement gifts = server.area("gift").get("gifts");
        JsonObject gift = gifts != null && gifts.isJsonArray()
                ? BackendServer.find(gifts.getAsJsonArray(), "id", giftId) : null;
        if (gift == null) {
            gift = new JsonObject();
            gift.addProperty("id", giftId);
        }
        view.add("gift", gift);
        return view;
    }

    private static String nickname(BackendServer server, String memberId) {
        JsonObject member = BackendServer.find(server.array("members"), "id", memberId);
        return member == null ? "" : member.get("nickname").getAsString();
    }
}
