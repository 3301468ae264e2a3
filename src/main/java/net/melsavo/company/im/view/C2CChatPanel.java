/*
 * Chat panel for a one-to-one conversation. setBaseChatId marks the peer as the current chat, sets
 * the panel title and binds the C2C conversation, which loads that conversation's messages.
 */
package net.melsavo.company.im.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;

public class C2CChatPanel extends ChatPanel {

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShareClickListener(Activity activity) {
    }

    public void setBaseChatId(String peer) {
        setBaseChatId(peer, null);
    }

    public void setBaseChatId(String peer, String title) {
        C2CChatManager.getInstance().setCurrentChat(peer);
        // With no title given, the peer's nickname from the member map is used, or else the raw
        // peer id. initDefault must already have run, because getTitleBar is null until then.
        getTitleBar().setTitle(TextUtils.isEmpty(title) ? nickname(peer) : title);
        bind(TIMConversationType.C2C, peer);
    }
}
