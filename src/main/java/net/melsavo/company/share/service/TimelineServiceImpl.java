/*
 * Implements TimelineService over HTTP with Gson. Every call builds a parameter map, sends it
 * through get or post, which add the common API parameters and the full URL, and parses the JSON
 * reply. Paged endpoints go through page, which reads the items plus page, pageSize and totalCount
 * into a ListResult. Image publishing uploads each file first, then posts the publish request with
 * the collected image descriptions.
 */
package net.melsavo.company.share.service;

import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;
import cn.easybuild.android.http.HttpManager;
import net.melsavo.company.bases.ApiHelper;
import net.melsavo.company.bases.ContactLoader;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.share.Comment;
import net.melsavo.company.share.Reply;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.share.TimelineQuery;
import net.melsavo.company.share.Topic;

public class TimelineServiceImpl implements TimelineService {

    /**
     * One shared Gson instance; Gson is thread-safe, so background tasks can share it.
     */
    static final Gson GSON = new Gson();

    /**
     * Adds page and pageSize to the passed map when a request is given. For example, page 2 with
     * size 20 adds page=2 and pageSize=20. Callers pass a fresh map each time because the map is
     * changed.
     */
    static JsonElement get(String path, Map<String, String> params, LoadRequest request) throws Exception {
        if (request != null) {
            params.put("page", String.valueOf(request.getPage()));
            params.put("pageSize", String.valueOf(request.getPageSize()));
        }
        return HttpManager.get(ApiHelper.apiUrl(path), ApiHelper.getCommonParams(params));
    }

    static JsonElement post(String path, Map<String, String> params) throws Exception {
        return HttpManager.post(ApiHelper.apiUrl(path), ApiHelper.getCommonParams(params));
    }

    /**
     * Expects an object with items, page, pageSize and totalCount. A missing count field makes get
     * return null, and the getAsInt call then throws.
     */
    static <T> ListResult<T> page(JsonElement json, TypeToken<List<T>> itemsType) {
        JsonObject o = json.getAsJsonObject();
        List<T> items = GSON.fromJson(o.get("items"), itemsType.getType());
        return new ListResult<T>(items, new ListResult.PageInfo(o.get("page").getAsInt(),
                o.get("pageSize").getAsInt(), o.get("totalCount").getAsInt()));
    }

    /**
     * Builds a new mutable map with one entry, so callers can add more keys.
     */
    private static Map<String, String> params(String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        return params;
    }

    @Override
    public ListResult<Timeline> getTimelines(LoadRequest request) throws Exception {
        return page(get("/api/share/timelines.json", new HashMap<String, String>(), request),
                new TypeToken<List<Timeline>>() { });
    }

    @Override
    public ListResult<Timeline> getTopicTimelines(TimelineQuery query) throws Exception {
        return page(get("/api/share/topic-timelines.json", params("topicId", query.getTopicId()),
                query.getLoadRequest()), new TypeToken<List<Timeline>>() { });
    }

    @Override
    public Timeline getTimeline(String id) throws Exception {
        return GSON.fromJson(get("/api/share/timeline.json", params("id", id), null), Timeline.class);
    }

    @Override
    public ListResult<Comment> loadComments(String timelineId, ContactLoader loader) throws Exception {
        return page(get("/api/share/comments.json", params("timelineId", timelineId), loader.getLoadRequest()),
                new TypeToken<List<Comment>>() { });
    }

    @Override
    public Comment addComment(String timelineId, Comment comment) throws Exception {
        Map<String, String> params = params("timelineId", timelineId);
        params.put("content", comment.getContent());
        params.put("replyToId", comment.getReplyToId());
        params.put("replyToName", comment.getReplyToName());
        // Sends the mentioned members' ids as one JSON array string; two members give a value like
        // ["7","9"] in atMembers.
        JsonArray at = new JsonArray();
        for (MemberInfo member : comment.getAtMembers()) {
            at.add(String.valueOf(member.getId()));
        }
        params.put("atMembers", at.toString());
        return GSON.fromJson(post("/api/share/comment.json", params), Comment.class);
    }

    @Override
    public void deleteComment(String commentId) throws Exception {
        // The response body is ignored; a thrown exception is the only failure signal.
        post("/api/share/delete-comment.json", params("id", commentId));
    }

    @Override
    public ListResult<Reply> loadReplies(LoadRequest request) throws Exception {
        return page(get("/api/share/replies.json", new HashMap<String, String>(), request),
                new TypeToken<List<Reply>>() { });
    }

    @Override
    public ListResult<Reply> loadAllReplies(LoadRequest request) throws Exception {
        // Same endpoint as loadReplies with all=1 added.
        return page(get("/api/share/replies.json", params("all", "1"), request), new TypeToken<List<Reply>>() { });
    }

    @Override
    public Topic getTopic(String id) throws Exception {
        return GSON.fromJson(get("/api/share/topic.json", params("id", id), null), Topic.class);
    }

    @Override
    public List<MemberInfo> getRandomMembers(String topicId, int count) throws Exception {
        Map<String, String> params = params("topicId", topicId);
        params.put("count", String.valueOf(count));
        // Parses the reply as a bare JSON array of members, not as a paged object.
        return GSON.fromJson(get("/api/share/random-members.json", params, null),
                new TypeToken<List<MemberInfo>>() { }.getType());
    }

    @Override
    public Timeline publish(Map<String, String> params) throws Exception {
        // Copies the caller's map, so parameters added further down never change it.
        return GSON.fromJson(post("/api/share/publish.json", new HashMap<String, String>(params)), Timeline.class);
    }

    @Override
    public Timeline publishWithImages(Map<String, String> params, List<String> imagePaths) throws Exception {
        JsonArray images = new JsonArray();
        for (String path : imagePaths) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Decodes only the bounds, which reads width and height without loading pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            // Uploads images one at a time; a failed upload throws, and no publish is sent.
            JsonElement answer = HttpManager.upload(ApiHelper.apiUrl("/api/share/upload-image.json"),
                    ApiHelper.getCommonParams(new HashMap<String, String>()), "file", new File(path));
            JsonObject image = new JsonObject();
            image.add("url", answer.getAsJsonObject().get("url"));
            // A file that cannot be decoded leaves negative sizes, which are clamped to 0 here.
            image.addProperty("width", Math.max(bounds.outWidth, 0));
            image.addProperty("height", Math.max(bounds.outHeight, 0));
            images.add(image);
        }
        // Copies the caller's params and adds images as one JSON array string of url, width and
        // height objects, then sends them through publish.
        Map<String, String> all = new HashMap<String, String>(params);
        all.put("images", images.toString());
        return publish(all);
    }
}
