package net.melsavo.company.vod;

import cn.easybuild.android.core.data.ListResult;
import cn.easybuild.android.core.data.LoadRequest;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.course.service.ApiClient;

public class VodLoader {

    public ListResult<VodItem> loadList(LoadRequest request) throws Exception {
        return ApiClient.page(ApiClient.get("/api/vod/list.json", ApiClient.pageParams(request)), VodItem.class);
    }

    public List<ChatMessage> loadChat(String number, String afterId) throws Exception {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        for (JsonElement e : ApiClient.get("/api/vod/chat.json", ApiClient.params("number", number, "afterId", afterId))
                .getAsJsonArray()) {
            messages.add(ApiClient.parse(e, ChatMessage.class));
        }
        return messages;
    }

    public ChatMessage sendChat(String number, String content) throws Exception {
        return ApiClient.parse(ApiClient.post("/api/vod/chat-send.json",
                ApiClient.params("number", number, "content", content)), ChatMessage.class);
    }
}
