/*
 * Chat panel for group conversations, built on ChatPanel. setBaseChatId must run first: it creates
 * the presenter, binds the panel to the group conversation and starts loading messages and join
 * requests. The public update methods change local state and the title bar: group info, apply
 * count, data provider, message-sent and force-exit. The title is always rebuilt from groupName
 * and applyCount together by showTitle.
 */
package net.melsavo.company.im.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatInfo;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatProvider;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

public class GroupChatPanel extends ChatPanel {
    private Activity activity;
    /**
     * Kept non-null so the title never shows "null"; setGroupName maps a null name to an empty
     * string.
     */
    private String groupName = "";
    private int applyCount;
    private GroupChatPresenter presenter;

    public GroupChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightIcon(int resId) {
        getTitleBar().setRightIcon(resId);
    }

    public void setRightClick(View.OnClickListener listener) {
        getTitleBar().setRightClick(listener);
    }

    public void setChatContext(Activity activity, String convId, String groupId) {
        this.activity = activity;
    }

    public void setShareClickListener(Activity activity, String groupId) {
    }

    public void setBaseChatId(String convId, final String title) {
        // The presenter is created once and reused if setBaseChatId is called again. sendText
        // relies on it, so this method must run before any text is sent.
        if (presenter == null) {
            presenter = new GroupChatPresenter(this);
        }
        presenter.updateGroupInfo(convId, title);
        bind(TIMConversationType.Group, convId);
        presenter.loadMessages(null);
        presenter.loadGroupApplies();
    }

    @Override
    protected void sendText(String text) {
        MessageInfo info = new MessageInfo();
        info.setExtra(text);
        presenter.sendMessage(info);
    }

    public void setGroupInfo(GroupChatInfo info) {
        setGroupName(info.getGroupName());
    }

    public void setGroupName(String name) {
        groupName = name == null ? "" : name;
        showTitle();
    }

    public void showApplyCount(int count) {
        applyCount = count;
        showTitle();
    }

    public void setDataProvider(GroupChatProvider provider) {
        show(provider.getDataSource());
    }

    public void onMessageSent() {
        clearInput();
        refresh();
    }

    public void onForceExit() {
        UIUtils.toastLongMessage("您已不在该群");
        // activity is set only by setChatContext. Without it the toast still shows, but nothing is
        // finished.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDetachedFromWindow();
    }

    private void showTitle() {
        // With groupName "Dev" and applyCount 2 the title becomes "Dev (2条入群申请)". With a count of
        // 0 or below, only the name is shown.
        getTitleBar().setTitle(applyCount > 0 ? groupName + " (" + applyCount + "条入群申请)" : groupName);
    }
}
