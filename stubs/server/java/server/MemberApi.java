// Backend replacement (see BackendServer): the endpoints of one area of the app.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class MemberApi {

    static final String DEPARTMENT_GONE = "该部门不存在或已解散";

    private MemberApi() {
    }

    static void register(BackendServer server) {
        JsonObject area = server.area("member");
        server.endpoint("/api/member/credit.json", p -> {
            JsonObject me = server.requireMember(p);
            JsonObject m = p.containsKey("memberId") ? member(server, p.get("memberId")) : me;
            JsonObject info = new JsonObject();
            info.add("member", memberJson(server, m, balance(server, id(m))));
            info.addProperty("rank", rankOf(board(server, 1, me), m));
            info.addProperty("weekRank", rankOf(board(server, 1, me), m));
            return info;
        });
        server.endpoint("/api/member/credit-rank.json", p -> {
            JsonObject me = server.requireMember(p);
            int type = BackendServer.intParam(p, "type", 1);
            List<JsonObject> board = board(server, type, me);
            List<JsonObject> week = board(server, 1, me);
            JsonObject answer = new JsonObject();
            JsonArray items = new JsonArray();
            for (int i = 0; i < board.size(); i++) {
                JsonObject m = board.get(i);
                JsonObject info = new JsonObject();
                info.add("member", memberJson(server, m, type == 3 ? total(server, id(m)) : weekCredits(server, id(m))));
                info.addProperty("rank", i + 1);
                info.addProperty("weekRank", rankOf(week, m));
                items.add(info);
                if (m == me) {
                    answer.add("myCredit", info);
                }
            }
            answer.add("items", items);
            return answer;
        });
        server.endpoint("/api/member/credit-history.json", p -> {
            String memberId = p.containsKey("detailId") ? id(member(server, p.get("detailId"))) : id(server.requireMember(p));
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement e : BackendServer.array(area, "credits")) {
                if (memberId.equals(str(e.getAsJsonObject(), "memberId"))) {
                    entries.add(e.getAsJsonObject());
                }
            }
            entries.sort(Comparator.comparing((JsonObject e) -> str(e, "createTime")).reversed());
            return paged(toArray(entries), p);
        });
        server.endpoint("/api/member/credits-background.json", p -> {
            JsonObject me = server.requireMember(p);
            String url = BackendServer.required(p, "file");
            background(area).addProperty(id(me), url);
            JsonObject answer = new JsonObject();
            answer.addProperty("url", url);
            return answer;
        });

        server.endpoint("/api/member/attention.json", p -> {
            String me = id(server.requireMember(p));
            boolean fans = "2".equals(p.get("type"));
            JsonArray users = new JsonArray();
            for (JsonElement e : BackendServer.array(area, "follows")) {
                JsonObject f = e.getAsJsonObject();
                if (me.equals(str(f, fans ? "targetId" : "memberId"))) {
                    JsonObject m = member(server, str(f, fans ? "memberId" : "targetId"));
                    JsonObject user = new JsonObject();
                    user.addProperty("id", id(m));
                    user.addProperty("name", str(m, "name", "nickname"));
                    user.addProperty("avatarUrl", str(m, "avatarUrl", "avatar"));
                    user.addProperty("attended", follow(area, me, id(m)) != null);
                    users.add(user);
                }
            }
            return paged(users, p);
        });
        server.endpoint("/api/member/follow.json", p -> {
            String me = id(server.requireMember(p));
            String target = id(member(server, targetParam(p)));
            if (me.equals(target)) {
                throw new BackendServer.ApiError(400, "不能关注自己");
            }
            if (follow(area, me, target) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("memberId", me);
                f.addProperty("targetId", target);
                BackendServer.array(area, "follows").add(f);
            }
            return new JsonObject();
        });
        server.endpoint("/api/member/unfollow.json", p -> {
            String me = id(server.requireMember(p));
            BackendServer.array(area, "follows").remove(follow(area, me, targetParam(p)));
            return new JsonObject();
        });

        server.endpoint("/api/member/department.json", p -> {
            server.requireMember(p);
            return departmentJson(area, department(area, BackendServer.required(p, "id")));
        });
        server.endpoint("/api/member/departments.json", p -> {
            server.requireMember(p);
            String keyword = p.getOrDefault("keyword", "");
            JsonArray found = new JsonArray();
            for (JsonElement e : BackendServer.array(area, "departments")) {
                JsonObject d = departmentJson(area, e.getAsJsonObject());
                if (str(d, "name").contains(keyword) || str(d.getAsJsonObject("organization"), "name").contains(keyword)) {
                    found.add(d);
                }
            }
            return paged(found, p);
        });
        server.endpoint("/api/member/join-status.json", p -> {
            JsonObject join = join(area, id(server.requireMember(p)));
            return join == null ? JsonNull.INSTANCE : joinJson(area, join);
        });
        server.endpoint("/api/member/join-department.json", p -> {
            String me = id(server.requireMember(p));
            JsonObject department = department(area, BackendServer.required(p, "departmentId"));
            JsonObject join = join(area, me);
            if (join != null && (join.get("status").getAsInt() == 2 || join.get("status").getAsInt() == 3)) {
                throw new BackendServer.ApiError(400, "已加入组织，请先申请离职");
            }
            BackendServer.array(area, "joins").remove(join);
            join = new JsonObject();
            join.addProperty("memberId", me);
            join.add("departmentId", department.get("id"));
            join.addProperty("name", BackendServer.required(p, "name"));
            join.addProperty("remark", p.getOrDefault("remark", ""));
            join.addProperty("position", "");
            join.addProperty("status", 1);
            BackendServer.array(area, "joins").add(join);
            return joinJson(area, join);
        });
        server.endpoint("/api/member/cancel-join.json", p -> {
            JsonObject join = ownJoin(server, area, p, 1);
            BackendServer.array(area, "joins").remove(join);
            return new JsonObject();
        });
        server.endpoint("/api/member/request-demission.json", p -> {
            ownJoin(server, area, p, 2).addProperty("status", 3);
            return new JsonObject();
        });
    }

    static int balance(BackendServer server, String memberId) {
        return sum(server, memberId, false, false);
    }

    private static int weekCredits(BackendServer server, String memberId) {
        return sum(server, memberId, true, true);
    }

    private static int total(BackendServer server, String memberId) {
        return sum(server, memberId, true, false);
    }

    private static int sum(BackendServer server, String memberId, boolean earnedOnly, boolean thisWeek) {
        JsonObject area = server.area("member");
        int sum = 0;
        for (JsonElement e : BackendServer.array(area, "credits")) {
            JsonObject c = e.getAsJsonObject();
            int credit = c.get("credit").getAsInt();
            if (memberId.equals(str(c, "memberId")) && (!earnedOnly || credit > 0)
                    && (!thisWeek || str(area, "week").equals(str(c, "week")))) {
                sum += credit;
            }
        }
        return sum;
    }

    private static List<JsonObject> board(BackendServer server, int type, JsonObject me) {
        JsonObject area = server.area("member");
        String myOrganization = organizationOf(area, id(me));
        List<JsonObject> board = new ArrayList<>();
        for (JsonElement e : server.array("members")) {
            JsonObject m = e.getAsJsonObject();
            String organization = organizationOf(area, id(m));
            if (type != 2 || (myOrganization == null ? organization == null : myOrganization.equals(organization))) {
                board.add(m);
            }
        }
        board.sort(Comparator.comparing((JsonObject m) -> -(type == 3 ? total(server, id(m)) : weekCredits(server, id(m))))
                .thenComparing(MemberApi::id));
        return board;
    }

    private static int rankOf(List<JsonObject> board, JsonObject m) {
        for (int i = 0; i < board.size(); i++) {
            if (id(board.get(i)).equals(id(m))) {
                return i + 1;
            }
        }
        return 0;
    }

    private static JsonObject memberJson(BackendServer server, JsonObject m, int credit) {
        JsonObject area = server.area("member");
        int total = total(server, id(m));
        JsonElement background = background(area).get(id(m));
        JsonObject json = new JsonObject();
        json.addProperty("id", id(m));
        json.addProperty("name", str(m, "name", "nickname"));
        json.addProperty("avatarUrl", str(m, "avatarUrl", "avatar"));
        json.add("coverUrl", background);
        json.add("creditsBackgroundUrl", background);
        json.addProperty("credit", credit);
        json.addProperty("weekCredits", weekCredits(server, id(m)));
        json.addProperty("totalCredits", total);
        json.addProperty("level", "Lv" + (1 + total / 100));
        json.addProperty("score", GiftApi.points(server, id(m)));
        return json;
    }

    private static JsonObject member(BackendServer server, String id) throws BackendServer.ApiError {
        JsonObject m = BackendServer.find(server.array("members"), "id", id);
        if (m == null) {
            throw new BackendServer.ApiError(404, "用户不存在");
        }
        return m;
    }

    private static JsonObject background(JsonObject area) {
        if (!area.has("backgrounds")) {
            area.add("backgrounds", new JsonObject());
        }
        return area.getAsJsonObject("backgrounds");
    }

    private static String targetParam(Map<String, String> p) throws BackendServer.ApiError {
        return p.containsKey("memberId") ? p.get("memberId") : BackendServer.required(p, "id");
    }

    private static JsonObject follow(JsonObject area, String memberId, String targetId) {
        for (JsonElement e : BackendServer.array(area, "follows")) {
            JsonObject f = e.getAsJsonObject();
            if (memberId.equals(str(f, "memberId")) && targetId.equals(str(f, "targetId"))) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject department(JsonObject area, String id) throws BackendServer.ApiError {
        JsonObject d = BackendServer.find(BackendServer.array(area, "departments"), "id", id);
        if (d == null) {
            throw new BackendServer.ApiError(404, DEPARTMENT_GONE);
        }
        return d;
    }

    private static JsonObject departmentJson(JsonObject area, JsonObject d) {
        JsonObject json = new JsonObject();
        json.add("id", d.get("id"));
        json.add("name", d.get("name"));
        json.add("organization", BackendServer.find(BackendServer.array(area, "organizations"), "id", str(d, "organizationId")));
        return json;
    }

    private static JsonObject join(JsonObject area, String memberId) {
        return BackendServer.find(BackendServer.array(area, "joins"), "memberId", memberId);
    }

    private static JsonObject ownJoin(BackendServer server, JsonObject area, Map<String, String> p, int status)
            throws BackendServer.ApiError {
        JsonObject join = join(area, id(server.requireMember(p)));
        if (join == null || join.get("status").getAsInt() != status
                || !str(join, "departmentId").equals(BackendServer.required(p, "departmentId"))) {
            throw new BackendServer.ApiError(400, "状态已变化，请刷新");
        }
        return join;
    }

    private static JsonObject joinJson(JsonObject area, JsonObject join) throws BackendServer.ApiError {
        JsonObject json = new JsonObject();
        json.add("status", join.get("status"));
        json.add("department", departmentJson(area, department(area, str(join, "departmentId"))));
        json.add("name", join.get("name"));
        json.add("remark", join.get("remark"));
        json.add("position", join.get("position"));
        return json;
    }

    private static String organizationOf(JsonObject area, String memberId) {
        JsonObject join = join(area, memberId);
        if (join == null || (join.get("status").getAsInt() != 2 && join.get("status").getAsInt() != 3)) {
            return null;
        }
        JsonObject d = BackendServer.find(BackendServer.array(area, "departments"), "id", str(join, "departmentId"));
        return d == null ? null : str(d, "organizationId");
    }

    private static JsonObject paged(JsonArray items, Map<String, String> p) {
        if (!p.containsKey("pageSize") && p.containsKey("size")) {
            p.put("pageSize", p.get("size"));
        }
        JsonObject page = BackendServer.page(items, p);
        JsonObject info = new JsonObject();
        info.add("page", page.get("page"));
        info.add("size", page.get("pageSize"));
        info.add("totalCount", page.get("totalCount"));
        page.add("pageInfo", info);
        return page;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static String id(JsonObject m) {
        return str(m, "id");
    }

    private static String str(JsonObject o, String... fields) {
        for (String field : fields) {
            if (o.has(field) && !o.get(field).isJsonNull()) {
                return o.get(field).getAsString();
            }
        }
        return "";
    }
}
