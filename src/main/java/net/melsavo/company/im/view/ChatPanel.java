/*
 * Base chat view that builds a title bar, a message list and an input row, then shows one bound
 * conversation. The call order is initDefault, then bind from a subclass, and optionally setInfo
 * to supply display names. Each bind, setInfo or new message for the bound conversation rebuilds
 * the whole list. The IM message listener lives only while the view is attached to a window.
 */
package net.melsavo.company.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.BackgroundTasks;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.melsavo.company.db.entity.SessionMemberTable;

public abstract class ChatPanel extends LinearLayout {
    /**
     * Kept in one field because each method reference creates a new object. Removal on detach must
     * receive this same instance.
     */
    private final TIMMessageListener messageListener = this::onNewMessages;
    private PageTitleBar titleBar;
    private ArrayAdapter<String> adapter;
    private EditText input;
    /**
     * Maps an IM id to member info. Only SessionMemberTable values are used for display names.
     */
    private HashMap<String, ?> members;
    /**
     * Null until bind. While it is null, refresh, send and onNewMessages do nothing.
     */
    private TIMConversation conversation;

    public ChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * A second call returns at once because titleBar is already set.
     */
    public void initDefault() {
        if (titleBar != null) {
            return;
        }
        Context context = getContext();
        titleBar = new PageTitleBar(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list fill all the space left by the title bar and
        // the input row.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout row = new LinearLayout(context);
        input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(send);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public PageTitleBar getTitleBar() {
        return titleBar;
    }

    public void setInfo(HashMap<String, ?> members) {
        this.members = members;
        refresh();
    }

    protected void bind(TIMConversationType type, String peer) {
        conversation = TIMManager.getInstance().getConversation(type, peer);
        refresh();
    }

    /**
     * Rebuilds the adapter from every message the conversation returns on each call, rather than
     * appending new ones.
     */
    protected void refresh() {
        if (conversation == null) {
            return;
        }
        conversation.setReadMessage(null);
        List<MessageInfo> list = new ArrayList<>();
        for (TIMMessage m : conversation.getMessages()) {
            list.add(MessageInfo.from(m));
        }
        show(list);
    }

    protected void show(List<MessageInfo> messages) {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (MessageInfo m : messages) {
            String who = nickname(m.getFromUser());
            // Revoked messages show the sender with a fixed revoke notice, and other messages show
            // sender: extra. A sender nicknamed Al with extra hi gives Al: hi.
            adapter.add(m.getStatus() == MessageInfo.MSG_STATUS_REVOKE ? who + " 撤回了一条消息" : who + ": " + m.getExtra());
        }
    }

    protected String nickname(String imId) {
        // Falls back to the raw id when the map is unset, the id is null, the value is not a
        // SessionMemberTable, or its nickname is empty. An unknown id u42 therefore shows as u42.
        Object member = members == null || imId == null ? null : members.get(imId);
        if (member instanceof SessionMemberTable && !TextUtils.isEmpty(((SessionMemberTable) member).getNickname())) {
            return ((SessionMemberTable) member).getNickname();
        }
        return imId;
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Input that is only whitespace trims to empty and is ignored, as is any input before
        // bind.
        if (conversation == null || text.isEmpty()) {
            return;
        }
        sendText(text);
    }

    protected void sendText(String text) {
        TIMCustomElem elem = new TIMCustomElem();
        // The text is sent as UTF-8 bytes inside a custom element.
        elem.setData(text.getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                UIUtils.toastLongMessage(desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                // The input is cleared only on success, so text that failed to send stays in the
                // field.
                clearInput();
            }
        });
    }

    protected void clearInput() {
        input.setText("");
    }

    private void onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage m : msgs) {
            // Returns after the first match, so a batch with several messages for this
            // conversation triggers one refresh. The refresh is posted to the UI thread because it
            // touches the adapter.
            if (conversation != null && m.getConversation() == conversation) {
                BackgroundTasks.getInstance().runOnUiThread(this::refresh);
                return;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Paired with the registration in onAttachedToWindow, so a detached panel stops refreshing
        // on new messages.
        TIMManager.getInstance().removeMessageListener(messageListener);
        super.onDetachedFromWindow();
    }
}
