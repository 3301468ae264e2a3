// Backend replacement (see BackendServer): the account endpoints: sign-in and sessions, codes,
// registration, passwords, third-party sign-in, mobile binding, start data and friends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(BackendServer server) {
        JsonObject area = server.area("account");
        JsonArray members = server.array("members");

        server.endpoint("/api/member/login.json", p -> {
            JsonObject m = byAccount(members, BackendServer.required(p, "username"));
            if (m == null || !BackendServer.required(p, "password").equals(str(m, "password"))) {
                throw new BackendServer.ApiError(400, "用户名或密码错误");
            }
            return session(m);
        });
        server.endpoint("/api/member/logout.json", p -> {
            server.requireMember(p).addProperty("token", newSecret());
            return new JsonObject();
        });
        server.endpoint("/api/member/info.json", p -> memberJson(server.requireMember(p), true));
        server.endpoint("/api/account/main-data.json", p -> {
            JsonObject m = BackendServer.find(members, "token", String.valueOf(p.get("accessKey")));
            JsonObject answer = new JsonObject();
            answer.add("orgLogo", m != null && m.has("orgLogo") ? m.get("orgLogo") : area.get("orgLogo"));
            answer.add("uploadImagePath", area.get("uploadImagePath"));
            answer.add("banners", BackendServer.array(area, "banners"));
            return answer;
        });

        server.endpoint("/api/member/vcode.json", p -> {
            sendCode(area, mobile(p, "mobile"));
            return new JsonObject();
        });
        server.endpoint("/api/member/check-username.json", p -> {
            if (byAccount(members, BackendServer.required(p, "username")) != null) {
                throw new BackendServer.ApiError(400, "该手机号已注册");
            }
            return new JsonObject();
        });
        server.endpoint("/api/member/register.json", p -> {
            String mobile = mobile(p, "username");
            if (byAccount(members, mobile) != null) {
                throw new BackendServer.ApiError(400, "该手机号已注册");
            }
            checkCode(area, mobile, p.get("vcode"));
            useCode(area, mobile);
            JsonObject m = newMember(members, p.getOrDefault("name", mobile), BackendServer.intParam(p, "gender", 0));
            m.addProperty("username", mobile);
            m.addProperty("mobile", mobile);
            m.addProperty("password", BackendServer.required(p, "password"));
            return memberJson(m, false);
        });

        server.endpoint("/api/member/reset-vcode.json", p -> {
            sendCode(area, mobileOf(existing(members, p)));
            return new JsonObject();
        });
        server.endpoint("/api/member/reset-password.json", p -> {
            JsonObject m = existing(members, p);
            checkCode(area, mobileOf(m), p.get("vcode"));
            useCode(area, mobileOf(m));
            m.addProperty("password", BackendServer.required(p, "password"));
            m.addProperty("token", newSecret());
            return new JsonObject();
        });
        server.endpoint("/api/member/change-password.json", p -> {
            JsonObject m = server.requireMember(p);
            if (!BackendServer.required(p, "oldPassword").equals(str(m, "password"))) {
                throw new BackendServer.ApiError(400, "原密码错误");
            }
            m.addProperty("password", BackendServer.required(p, "newPassword"));
            return new JsonObject();
        });

        server.endpoint("/api/member/third-login.json", p -> {
            String key = BackendServer.required(p, "loginType") + ":" + BackendServer.required(p, "accountId");
            JsonObject m = BackendServer.find(members, "thirdParty", key);
            if (m == null) {
                String nickname = p.get("nickname");
                m = newMember(members, nickname == null || nickname.isEmpty() ? "用户" : nickname,
                        BackendServer.intParam(p, "gender", 0));
                m.addProperty("avatar", p.getOrDefault("avatar", ""));
                m.addProperty("thirdParty", key);
            }
            return session(m);
        });
        server.endpoint("/api/member/bind-mobile.json", p -> {
            JsonObject m = server.requireMember(p);
            String mobile = mobile(p, "mobile");
            checkCode(area, mobile, p.get("vcode"));
            JsonObject other = byAccount(members, mobile);
            if (other != null && other != m) {
                if (!Boolean.parseBoolean(p.get("force"))) {
                    throw new BackendServer.ApiError(400, "DuplicateKeyException");
                }
                other.remove("mobile");
                if (mobile.equals(str(other, "username"))) {
                    other.remove("username");
                }
            }
            useCode(area, mobile);
            m.addProperty("mobile", mobile);
            m.addProperty("username", mobile);
            m.addProperty("gender", BackendServer.intParam(p, "gender", m.get("gender").getAsInt()));
            if (p.get("name") != null && !p.get("name").isEmpty()) {
                m.addProperty("name", p.get("name"));
            }
            return memberJson(m, true);
        });

        server.endpoint("/api/friend/list.json", p -> {
            JsonArray items = new JsonArray();
            for (JsonElement id : friends(area, str(server.requireMember(p), "id"))) {
                JsonObject friend = BackendServer.find(members, "id", id.getAsString());
                if (friend != null) {
                    items.add(contactJson(friend));
                }
            }
            return paged(items, p);
        });
        server.endpoint("/api/friend/search.json", p -> {
            server.requireMember(p);
            String keyword = p.getOrDefault("keyword", "").trim();
            JsonArray items = new JsonArray();
            for (JsonElement e : members) {
                JsonObject m = e.getAsJsonObject();
                if (contains(m, "name", keyword) || contains(m, "nickname", keyword)
                        || contains(m, "mobile", keyword) || contains(m, "username", keyword)) {
                    items.add(contactJson(m));
                }
            }
            return paged(items, p);
        });
        server.endpoint("/api/friend/add.json", p -> {
            String me = str(server.requireMember(p), "id");
            JsonObject target = BackendServer.find(members, "id", BackendServer.required(p, "memberId"));
            if (target == null) {
                throw new BackendServer.ApiError(404, "用户不存在");
            }
            String other = str(target, "id");
            if (other.equals(me)) {
                throw new BackendServer.ApiError(400, "不能添加自己为好友");
            }
            link(area, me, other);
            link(area, other, me);
            return new JsonObject();
        });
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static boolean contains(JsonObject m, String key, String keyword) {
        String value = str(m, key);
        return value != null && value.contains(keyword);
    }

    private static String newSecret() {
        return UUID.randomUUID().toString();
    }

    private static JsonObject byAccount(JsonArray members, String account) {
        JsonObject m = BackendServer.find(members, "username", account);
        return m != null ? m : BackendServer.find(members, "mobile", account);
    }

    private static JsonObject existing(JsonArray members, Map<String, String> p) throws BackendServer.ApiError {
        JsonObject m = byAccount(members, BackendServer.required(p, "username"));
        if (m == null) {
            throw new BackendServer.ApiError(404, "用户不存在");
        }
        return m;
    }

    private static String mobileOf(JsonObject m) throws BackendServer.ApiError {
        String mobile = str(m, "mobile");
        if (mobile == null || mobile.isEmpty()) {
            throw new BackendServer.ApiError(400, "未绑定手机号");
        }
        return mobile;
    }

    private static String mobile(Map<String, String> p, String key) throws BackendServer.ApiError {
        String mobile = BackendServer.required(p, key);
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendServer.ApiError(400, "手机号有误");
        }
        return mobile;
    }

    private static void sendCode(JsonObject area, String mobile) {
        if (!area.has("vcodes")) {
            area.add("vcodes", new JsonObject());
        }
        area.getAsJsonObject("vcodes").addProperty(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
    }

    private static void checkCode(JsonObject area, String mobile, String code) throws BackendServer.ApiError {
        JsonObject codes = area.getAsJsonObject("vcodes");
        if (code == null || codes == null || !code.equals(str(codes, mobile))) {
            throw new BackendServer.ApiError(400, "验证码错误");
        }
    }

    private static void useCode(JsonObject area, String mobile) {
        area.getAsJsonObject("vcodes").remove(mobile);
    }

    private static JsonObject newMember(JsonArray members, String name, int gender) {
        String id = BackendServer.nextId(members);
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("imId", "u" + (1000 + Long.parseLong(id)));
        m.addProperty("imPassword", newSecret());
        m.addProperty("nickname", name);
        m.addProperty("name", name);
        m.addProperty("gender", gender);
        m.addProperty("avatar", "");
        m.addProperty("token", newSecret());
        members.add(m);
        return m;
    }

    private static JsonObject session(JsonObject m) {
        m.addProperty("token", newSecret());
        return memberJson(m, true);
    }

    private static JsonObject memberJson(JsonObject m, boolean session) {
        JsonObject json = m.deepCopy();
        json.remove("password");
        json.remove("thirdParty");
        json.add("avatarUrl", m.get("avatar"));
        if (session) {
            json.add("imUsername", m.get("imId"));
        } else {
            json.remove("token");
            json.remove("imPassword");
        }
        return json;
    }

    private static JsonObject contactJson(JsonObject m) {
        JsonObject c = new JsonObject();
        c.add("id", m.get("id"));
        c.add("imUserId", m.get("imId"));
        c.add("nickname", m.get("nickname"));
        c.add("avatar", m.get("avatar"));
        return c;
    }

    private static JsonArray friends(JsonObject area, String memberId) {
        if (!area.has("friends")) {
            area.add("friends", new JsonObject());
        }
        JsonObject all = area.getAsJsonObject("friends");
        if (!all.has(memberId)) {
            all.add(memberId, new JsonArray());
        }
        return all.getAsJsonArray(memberId);
    }

    private static void link(JsonObject area, String memberId, String friendId) {
        JsonArray list = friends(area, memberId);
        if (!list.contains(new JsonPrimitive(friendId))) {
            list.add(friendId);
        }
    }

    private static JsonObject paged(JsonArray items, Map<String, String> p) {
        JsonObject page = BackendServer.page(items, p);
        JsonObject info = new JsonObject();
        info.add("page", page.get("page"));
        info.add("size", page.get("pageSize"));
        info.add("totalCount", page.get("totalCount"));
        page.add("pageInfo", info);
        return page;
    }
}
