/*
 * Implements the contact operations over HTTP and Gson. The list methods build page parameters,
 * send a GET through the common API parameters, and parse the body as a list result of contacts.
 * The write methods post a single memberId field and ignore the response body, so a failure
 * reaches the caller only as a thrown exception.
 */
package net.melsavo.company.friend.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.HttpManager;
import net.melsavo.company.bases.ApiHelper;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.member.UserSearchRequest;

public class ContactRepositoryImpl implements ContactRepository {
    private static final Gson GSON = new Gson();

    /**
     * A null request falls back to a new LoadRequest, so page and pageSize are always sent, using
     * that object's defaults.
     */
    private static Map<String, String> params(LoadRequest request) {
        Map<String, String> params = new HashMap<String, String>();
        LoadRequest page = request != null ? request : new LoadRequest();
        params.put("page", String.valueOf(page.getPage()));
        params.put("pageSize", String.valueOf(page.getPageSize()));
        return params;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type ListResult<Contact> at runtime,
     * which Gson needs to build Contact elements instead of raw maps.
     */
    private static ListResult<Contact> page(String path, Map<String, String> params) throws Exception {
        return GSON.fromJson(HttpManager.get(ApiHelper.apiUrl(path), ApiHelper.getCommonParams(params)),
                new TypeToken<ListResult<Contact>>() {
                }.getType());
    }

    /**
     * Add, follow and unfollow differ only in their path, and all send the same single memberId
     * field.
     */
    private static void post(String path, String memberId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberId", memberId);
        HttpManager.post(ApiHelper.apiUrl(path), ApiHelper.getCommonParams(params));
    }

    @Override
    public ListResult<Contact> getFriends(LoadRequest request) throws Exception {
        return page("/api/friend/list.json", params(request));
    }

    @Override
    public ListResult<Contact> searchContacts(UserSearchRequest request) throws Exception {
        // The search request itself must be non-null, though its inner LoadRequest may be null and
        // then gets default paging.
        Map<String, String> params = params(request.getLoadRequest());
        params.put("keyword", request.getKeyword());
        return page("/api/friend/search.json", params);
    }

    @Override
    public void addContact(String memberId) throws Exception {
        post("/api/friend/add.json", memberId);
    }

    @Override
    public void follow(String memberId) throws Exception {
        post("/api/member/follow.json", memberId);
    }

    @Override
    public void unfollow(String memberId) throws Exception {
        post("/api/member/unfollow.json", memberId);
    }
}
