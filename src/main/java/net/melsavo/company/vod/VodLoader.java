/*
 * Client for three server endpoints under /api/vod: a paged list, the chat messages after a given
 * id for a room number, and sending a chat line. Every call runs synchronously, and exceptions
 * from ApiHelper pass straight to the caller.
 */
package net.melsavo.company.vod;

import net.melsavo.company.bases.ApiHelper;
import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;


public class VodLoader {

    public ListResult<VodItem> loadList(LoadRequest request) throws Exception {
        return ApiHelper.page(ApiHelper.get("/api/vod/list.json", ApiHelper.pageParams(request)), VodItem.class);
    }

    public List<ChatMessage> loadChat(String number, String afterId) throws Exception {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        // The response must be a JSON array, since Gson's getAsJsonArray throws
        // IllegalStateException for anything else; an empty array yields an empty list.
        for (JsonElement e : ApiHelper.get("/api/vod/chat.json", ApiHelper.params("number", number, "afterId", afterId))
                .getAsJsonArray()) {
            messages.add(ApiHelper.parse(e, ChatMessage.class));
        }
        return messages;
    }

    public ChatMessage sendChat(String number, String content) throws Exception {
        // Posts number and content, then parses the reply as a single ChatMessage.
        return ApiHelper.parse(ApiHelper.post("/api/vod/chat-send.json",
                ApiHelper.params("number", number, "content", content)), ChatMessage.class);
    }
}
