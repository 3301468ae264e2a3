// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ShareApi {

    private final BackendServer server;
    private final JsonObject area;

    private ShareApi(BackendServer server) {
        this.server = server;
        this.area = server.area("share");
    }

    static void register(BackendServer server) {
        ShareApi api = new ShareApi(server);
        server.endpoint("/api/share/timelines.json", p -> BackendServer.page(api.timelines(null), p));
        server.endpoint("/api/share/topic-timelines.json",
                p -> BackendServer.page(api.timelines(api.topic(BackendServer.required(p, "topicId"))), p));
        server.endpoint("/api/share/timeline.json", p -> api.render(api.timeline(BackendServer.required(p, "id")), true));
        server.endpoint("/api/share/comments.json", api::comments);
        server.endpoint("/api/share/comment.json", api::addComment);
        server.endpoint("/api/share/delete-comment.json", api::deleteComment);
        server.endpoint("/api/share/replies.json", api::replies);
        server.endpoint("/api/share/hot.json", api::hot);
        server.endpoint("/api/share/topic.json", p -> api.renderTopic(api.topic(BackendServer.required(p, "id"))));
        server.endpoint("/api/share/random-members.json", api::randomMembers);
        server.endpoint("/api/share/upload-image.json", p -> {
            server.requireMember(p);
            JsonObject answer = new JsonObject();
            answer.addProperty("url", BackendServer.required(p, "file"));
            return answer;
        });
        server.endpoint("/api/share/publish.json", api::publish);
    }

    private JsonArray all(String key) {
        return BackendServer.array(area, key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long numericId(JsonObject o) {
        return Long.parseLong(o.get("id").getAsString());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private JsonObject timeline(String id) throws BackendServer.ApiError {
        JsonObject t = BackendServer.find(all("timelines"), "id", id);
        if (t == null) {
            throw new BackendServer.ApiError(404, "动态不存在");
        }
        return t;
    }

    private JsonObject topic(String id) throws BackendServer.ApiError {
        JsonObject t = BackendServer.find(all("topics"), "id", id);
        if (t == null) {
            throw new BackendServer.ApiError(404, "话题不存在");
        }
        return t;
    }

    private JsonArray timelines(JsonObject topic) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all("timelines")) {
            JsonObject t = e.getAsJsonObject();
            if (topic == null || topic.get("id").getAsString().equals(str(t, "topicId"))) {
                list.add(t);
            }
        }
        list.sort((a, b) -> Long.compare(numericId(b), numericId(a)));
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            out.add(render(t, false));
        }
        return out;
    }

    private List<JsonObject> commentsOf(String timelineId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all("comments")) {
            if (timelineId.equals(str(e.getAsJsonObject(), "timelineId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(numericId(a), numericId(b)));
        return list;
    }

    private JsonElement member(String id) {
        JsonObject m = id == null ? null : BackendServer.find(server.array("members"), "id", id);
        if (m == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject out = new JsonObject();
        out.add("id", m.get("id"));
        out.add("name", m.get("nickname"));
        out.add("avatarUrl", m.get("avatar"));
        return out;
    }

    private static JsonObject image(String url, JsonElement width, JsonElement height) {
        JsonObject size = new JsonObject();
        size.add("width", width);
        size.add("height", height);
        JsonObject image = new JsonObject();
        image.addProperty("url", url);
        image.add("size", size);
        return image;
    }

    private JsonObject render(JsonObject t, boolean withComments) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "content", "createTime", "topicId", "forwards"}) {
            out.add(key, t.get(key));
        }
        out.addProperty("summary", "");
        out.add("member", member(str(t, "memberId")));
        JsonArray images = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("images")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject info = image(str(i, "url"), i.get("width"), i.get("height"));
            info.add("large", image(str(i, "url"), i.get("width"), i.get("height")));
            info.add("thumbnail", image(str(i, "url"), i.get("width"), i.get("height")));
            images.add(info);
        }
        out.add("images", images);
        List<JsonObject> comments = commentsOf(t.get("id").getAsString());
        out.addProperty("commentCount", comments.size());
        if (withComments) {
            JsonArray rendered = new JsonArray();
            for (JsonObject c : comments) {
                rendered.add(renderComment(c));
            }
            out.add("comments", rendered);
        }
        return out;
    }

    private JsonObject renderComment(JsonObject c) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "content", "createTime", "replyToId", "replyToName"}) {
            out.add(key, c.get(key));
        }
        out.add("user", member(str(c, "memberId")));
        JsonArray at = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("atMembers")) {
            at.add(member(id.getAsString()));
        }
        out.add("atMembers", at);
        return out;
    }

    private JsonObject renderTopic(JsonObject topic) {
        JsonObject out = topic.deepCopy();
        out.addProperty("timelineCount", timelines(topic).size());
        return out;
    }

    private JsonElement comments(Map<String, String> p) throws BackendServer.ApiError {
        JsonArray out = new JsonArray();
        for (JsonObject c : commentsOf(timeline(BackendServer.required(p, "timelineId")).get("id").getAsString())) {
            out.add(renderComment(c));
        }
        return BackendServer.page(out, p);
    }

    private JsonElement addComment(Map<String, String> p) throws BackendServer.ApiError {
        JsonObject me = server.requireMember(p);
        JsonObject t = timeline(BackendServer.required(p, "timelineId"));
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new BackendServer.ApiError(400, "评论内容不能为空");
        }
        JsonArray comments = all("comments");
        JsonObject c = new JsonObject();
        c.addProperty("id", BackendServer.nextId(comments));
        c.add("timelineId", t.get("id"));
        c.add("memberId", me.get("id"));
        c.addProperty("content", content);
        c.addProperty("createTime", now());
        JsonObject target = p.get("replyToId") == null ? null : BackendServer.find(comments, "id", p.get("replyToId"));
        if (target != null) {
            c.add("replyToId", target.get("id"));
            JsonElement author = member(str(target, "memberId"));
            String name = p.get("replyToName");
            c.addProperty("replyToName", name != null || author.isJsonNull() ? name : str(author.getAsJsonObject(), "name"));
        }
        String at = p.get("atMembers");
        c.add("atMembers", at == null || at.isEmpty() ? new JsonArray() : JsonParser.parseString(at).getAsJsonArray());
        comments.add(c);
        return renderComment(c);
    }

    private JsonElement deleteComment(Map<String, String> p) throws BackendServer.ApiError {
        JsonObject me = server.requireMember(p);
        JsonArray comments = all("comments");
        JsonObject c = BackendServer.find(comments, "id", BackendServer.required(p, "id"));
        if (c == null) {
            throw new BackendServer.ApiError(404, "评论不存在");
        }
        if (!me.get("id").getAsString().equals(str(c, "memberId"))) {
            throw new BackendServer.ApiError(403, "只能删除自己的评论");
        }
        comments.remove(c);
        return new JsonObject();
    }

    private JsonElement replies(Map<String, String> p) throws BackendServer.ApiError {
        String me = server.requireMember(p).get("id").getAsString();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : all("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (me.equals(str(c, "memberId"))) {
                continue;
            }
            JsonObject replied = str(c, "replyToId") == null ? null : BackendServer.find(all("comments"), "id", str(c, "replyToId"));
            JsonObject t = BackendServer.find(all("timelines"), "id", str(c, "timelineId"));
            int type = replied != null && me.equals(str(replied, "memberId")) ? 2
                    : t != null && me.equals(str(t, "memberId")) ? 1 : 0;
            if (type > 0) {
                JsonObject r = renderComment(c);
                r.addProperty("type", type);
                JsonObject detail = new JsonObject();
                detail.add("id", c.get("timelineId"));
                detail.add("content", t == null ? JsonNull.INSTANCE : t.get("content"));
                r.add("detail", detail);
                mine.add(r);
            }
        }
        mine.sort((a, b) -> Long.compare(numericId(b), numericId(a)));
        JsonArray out = new JsonArray();
        if ("1".equals(p.get("all"))) {
            mine.forEach(out::add);
            return BackendServer.page(out, p);
        }
        JsonObject seen = seenOf(me);
        if (BackendServer.intParam(p, "page", 1) == 1) {
            seen.add("threshold", seen.get("seen"));
            seen.addProperty("seen", mine.isEmpty() ? seen.get("seen").getAsLong() : numericId(mine.get(0)));
        }
        long threshold = seen.get("threshold").getAsLong();
        for (JsonObject r : mine) {
            if (numericId(r) > threshold) {
                out.add(r);
            }
        }
        if (out.size() < mine.size()) {
            JsonObject more = new JsonObject();
            more.addProperty("type", 10000);
            more.addProperty("content", "查看全部回复");
            out.add(more);
        }
        return BackendServer.page(out, p);
    }

    private JsonObject seenOf(String memberId) {
        if (!area.has("repliesSeen")) {
            area.add("repliesSeen", new JsonObject());
        }
        JsonObject all = area.getAsJsonObject("repliesSeen");
        if (!all.has(memberId)) {
            JsonObject seen = new JsonObject();
            seen.addProperty("seen", 0);
            seen.addProperty("threshold", 0);
            all.add(memberId, seen);
        }
        return all.getAsJsonObject(memberId);
    }

    private JsonElement hot(Map<String, String> p) throws BackendServer.ApiError {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : timelines(topic(BackendServer.required(p, "topicId")))) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> b.get("commentCount").getAsInt() - a.get("commentCount").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            JsonObject item = new JsonObject();
            item.add("id", t.get("id"));
            item.add("content", t.get("content"));
            JsonArray images = t.getAsJsonArray("images");
            item.add("imageUrl", images.size() == 0 ? JsonNull.INSTANCE : images.get(0).getAsJsonObject().get("url"));
            item.add("commentCount", t.get("commentCount"));
            out.add(item);
        }
        return BackendServer.page(out, p);
    }

    private JsonElement randomMembers(Map<String, String> p) throws BackendServer.ApiError {
        String me = server.requireMember(p).get("id").getAsString();
        int count = BackendServer.intParam(p, "count", 3);
        JsonArray out = new JsonArray();
        for (JsonElement e : server.array("members")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (!id.equals(me) && out.size() < count) {
                out.add(member(id));
            }
        }
        return out;
    }

    private JsonElement publish(Map<String, String> p) throws BackendServer.ApiError {
        JsonObject me = server.requireMember(p);
        String content = p.getOrDefault("content", "");
        String imagesParam = p.get("images");
        JsonArray images = imagesParam == null || imagesParam.isEmpty() ? new JsonArray()
                : JsonParser.parseString(imagesParam).getAsJsonArray();
        if (content.trim().isEmpty() && images.size() == 0) {
            throw new BackendServer.ApiError(400, "内容不能为空");
        }
        String topicId = p.get("topicId");
        if (topicId != null && !topicId.isEmpty()) {
            String end = str(topic(topicId), "endDate");
            if (end != null && end.compareTo(now().substring(0, 10)) < 0) {
                throw new BackendServer.ApiError(400, "话题已结束");
            }
        } else {
            topicId = null;
        }
        JsonArray timelines = all("timelines");
        JsonObject t = new JsonObject();
        t.addProperty("id", BackendServer.nextId(timelines));
        t.add("memberId", me.get("id"));
        t.addProperty("content", content);
        t.addProperty("createTime", now());
        t.addProperty("topicId", topicId);
        t.add("images", images);
        t.addProperty("forwards", p.get("forwards"));
        timelines.add(t);
        return render(t, false);
    }
}
