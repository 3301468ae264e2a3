/*
 * Talks to the PK HTTP API. Each method puts its arguments into a string map and passes it through
 * ApiHelper.getCommonParams. It then sends it with HttpManager, GET for reads and POST for
 * creation, and parses the JSON reply into a Challenge with Gson. Any network or parse exception
 * goes to the caller, which here is a background task.
 */
package net.melsavo.company.pk.data;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import cn.easybuild.android.http.HttpManager;
import net.melsavo.company.bases.ApiHelper;
import net.melsavo.company.pk.Challenge;

public class PkServiceImpl implements PkService {

    private final Gson gson = new Gson();

    @Override
    public Challenge getChallenge(String id) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        // Gson returns null for a null response body, so callers must handle a null Challenge.
        return gson.fromJson(HttpManager.get(ApiHelper.apiUrl("/api/pk/challenge.json"),
                ApiHelper.getCommonParams(params)), Challenge.class);
    }

    @Override
    public Challenge createChallenge(String title, String content, String opponentId, String giftId)
            throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("content", content);
        params.put("opponentId", opponentId);
        params.put("giftId", giftId);
        // Null arguments are stored as null values; HashMap accepts them.
        return gson.fromJson(HttpManager.post(ApiHelper.apiUrl("/api/pk/create.json"),
                ApiHelper.getCommonParams(params)), Challenge.class);
    }
}
