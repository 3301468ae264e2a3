package net.melsavo.company.member.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.HttpManager;
import net.melsavo.company.bases.ApiHelper;
import net.melsavo.company.bases.AppContext;
import net.melsavo.company.bases.CompanyPlusApplication;
import net.melsavo.company.member.Department;
import net.melsavo.company.member.JoinStatus;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.member.MemberLoginInfo;

/**
 * Implements the member operations as form requests through HttpManager. Each request is built
 * from alternating key/value strings merged with ApiHelper's common parameters, and the JSON
 * answers are read by one shared Gson. Login paths store the session in AppContext and the IM
 * credentials on the application object through keepSession. Logout clears that session, while
 * profile reload, mobile binding and password change update parts of it. The remaining calls
 * return a parsed result or nothing and leave stored state alone.
 */
public class MemberServiceImpl implements MemberService {
    /**
     * Gson is thread-safe, so one static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    /**
     * Reads its arguments as key, value pairs, so ("username", "a", "password", "b") becomes
     * {username=a, password=b}. An odd count throws ArrayIndexOutOfBoundsException on the last
     * key, and a repeated key keeps the later value.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The map is handed to ApiHelper.getCommonParams, and its result, not the local map, is
        // what gets sent.
        return ApiHelper.getCommonParams(params);
    }

    /**
     * post and get differ only in the HTTP method used. ApiHelper.apiUrl turns the path into the
     * full URL first.
     */
    private static JsonElement post(String path, String... keyValues) throws Exception {
        return HttpManager.post(ApiHelper.apiUrl(path), params(keyValues));
    }

    private static JsonElement get(String path, String... keyValues) throws Exception {
        return HttpManager.get(ApiHelper.apiUrl(path), params(keyValues));
    }

    /**
     * Records the login account, the password, the token as access key and the member itself in
     * AppContext. It then puts the IM username and password on the application object and returns
     * the member unchanged so callers can return it directly.
     */
    private static MemberInfo keepSession(MemberInfo member, String account, String password) {
        AppContext context = AppContext.getInstance();
        context.setLoginAccount(account);
        context.setLoginPassword(password);
        context.setAccessKey(member.getToken());
        context.setCurrentMember(member);
        CompanyPlusApplication app = CompanyPlusApplication.getInstance();
        // The null check lets login finish even when there is no application instance, in which
        // case the IM credentials are not stored.
        if (app != null) {
            app.setUsername(member.getImUsername());
            app.setPassword(member.getImPassword());
        }
        return member;
    }

    @Override
    public MemberInfo login(String username, String password) throws Exception {
        JsonElement answer = post("/api/member/login.json", "username", username, "password", password);
        // Session state is written only after the request returns and parses, so a failed request
        // leaves the previous session in AppContext.
        return keepSession(GSON.fromJson(answer, MemberInfo.class), username, password);
    }

    @Override
    public MemberInfo thirdPartyLogin(MemberLoginInfo info) throws Exception {
        JsonElement answer = post("/api/member/third-login.json", "loginType", String.valueOf(info.getLoginType()),
                "accountId", info.getAccountId(), "nickname", info.getNickname(),
                "gender", String.valueOf(info.getGender()), "avatar", info.getAvatar());
        MemberInfo member = GSON.fromJson(answer, MemberInfo.class);
        // Third-party logins have no password, so null is stored. The account name comes from the
        // server's answer rather than from the request.
        return keepSession(member, member.getUsername(), null);
    }

    @Override
    public void logout() throws Exception {
        // The finally block clears the password, access key and current member even when the
        // logout request throws, and the exception still reaches the caller. The login account is
        // kept.
        try {
            post("/api/member/logout.json");
        } finally {
            AppContext context = AppContext.getInstance();
            context.setLoginPassword(null);
            context.setAccessKey(null);
            context.setCurrentMember(null);
        }
    }

    @Override
    public MemberInfo getMemberInfo() throws Exception {
        // Replaces only the current member in AppContext with the fresh copy; the token and stored
        // credentials are untouched.
        MemberInfo member = GSON.fromJson(get("/api/member/info.json"), MemberInfo.class);
        AppContext.getInstance().setCurrentMember(member);
        return member;
    }

    @Override
    public void sendVCode(String mobile) throws Exception {
        post("/api/member/vcode.json", "mobile", mobile);
    }

    @Override
    public void checkUsername(String username) throws Exception {
        post("/api/member/check-username.json", "username", username);
    }

    @Override
    public MemberInfo register(String username, String password, String name, int gender, String vcode)
            throws Exception {
        JsonElement answer = post("/api/member/register.json", "username", username, "password", password,
                "name", name, "gender", String.valueOf(gender), "vcode", vcode);
        // Unlike login, the new member is returned without going through keepSession, so
        // AppContext keeps whatever session it had.
        return GSON.fromJson(answer, MemberInfo.class);
    }

    @Override
    public void sendResetVcode(String username) throws Exception {
        post("/api/member/reset-vcode.json", "username", username);
    }

    @Override
    public void resetPassword(String username, String vcode, String password) throws Exception {
        post("/api/member/reset-password.json", "username", username, "vcode", vcode, "password", password);
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) throws Exception {
        post("/api/member/change-password.json", "oldPassword", oldPassword, "newPassword", newPassword);
        // Runs only if the request returned without throwing, so a rejected change keeps the old
        // stored password.
        AppContext.getInstance().setLoginPassword(newPassword);
    }

    @Override
    public MemberInfo bindMobile(MemberInfo member, String vcode, boolean force) throws Exception {
        // Field values come from the passed member, not from AppContext, and force is sent as
        // "true" or "false".
        JsonElement answer = post("/api/member/bind-mobile.json", "mobile", member.getMobile(),
                "name", member.getName(), "gender", String.valueOf(member.getGender()), "vcode", vcode,
                "force", String.valueOf(force));
        MemberInfo bound = GSON.fromJson(answer, MemberInfo.class);
        // The server's answer, not the passed member, becomes the current member.
        AppContext.getInstance().setCurrentMember(bound);
        return bound;
    }

    @Override
    public Department getDepartment(String id) throws Exception {
        return GSON.fromJson(get("/api/member/department.json", "id", id), Department.class);
    }

    @Override
    public ListResult<Department> searchDepartments(String keyword, LoadRequest request) throws Exception {
        // Paging goes out as plain page and pageSize parameters, so page 2 with size 20 sends
        // page=2 and pageSize=20.
        JsonElement answer = get("/api/member/departments.json", "keyword", keyword,
                "page", String.valueOf(request.getPage()), "pageSize", String.valueOf(request.getPageSize()));
        // The anonymous TypeToken subclass carries the generic ListResult<Department> type, which
        // a plain class literal would lose to erasure.
        return GSON.fromJson(answer, new TypeToken<ListResult<Department>>() {
        }.getType());
    }

    @Override
    public JoinStatus getJoinStatus() throws Exception {
        return GSON.fromJson(get("/api/member/join-status.json"), JoinStatus.class);
    }

    @Override
    public JoinStatus joinDepartment(String departmentId, String name, String remark) throws Exception {
        return GSON.fromJson(post("/api/member/join-department.json", "departmentId", departmentId,
                "name", name, "remark", remark), JoinStatus.class);
    }

    @Override
    public void cancelJoin(String departmentId) throws Exception {
        post("/api/member/cancel-join.json", "departmentId", departmentId);
    }

    @Override
    public void requestDemission(String departmentId) throws Exception {
        post("/api/member/request-demission.json", "departmentId", departmentId);
    }
}
