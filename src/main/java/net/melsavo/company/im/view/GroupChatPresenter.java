/*
 * Connects a group chat panel to the shared GroupChatManager. Panel actions go to the manager as
 * asynchronous calls, and each success result is applied to the panel, while errors become a long
 * toast. The constructor registers the presenter as the manager's group notify handler, so forced
 * exits and group-name changes reach the panel. detach removes that handler again. Message
 * loading, sending, group-info refresh and join-request counts all follow the same call-then-apply
 * pattern.
 */
package net.melsavo.company.im.view;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatInfo;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatManager;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatProvider;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.common.BackgroundTasks;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

import net.melsavo.company.utils.Logger;

public class GroupChatPresenter implements GroupChatManager.GroupNotifyHandler {

    /**
     * The log tag is the simple name of GroupChatManager rather than of this class, so presenter
     * log lines appear under the manager's name.
     */
    private final String tag = GroupChatManager.class.getSimpleName();
    
    private GroupChatManager manager;
    private GroupChatPanel panel;

    public GroupChatPresenter(GroupChatPanel panel) {
        this.panel = panel;
        // The manager is the process-wide instance from getInstance. Registering this presenter as
        // its group handler routes onGroupForceExit and onGroupNameChanged here until detach is
        // called.
        manager = GroupChatManager.getInstance();
        manager.setGroupHandler(this);
    }


    /**
     * Fetches group info for groupCode and gives it to the panel. A non-empty groupName replaces
     * the fetched name on the returned object before display; an empty or null groupName keeps the
     * fetched one. Errors only show a long toast.
     */
    public void updateGroupInfo(final String groupCode, final String groupName) {
        manager.getGroupChatInfo(groupCode, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Logger.d(tag,"修改头像和没名字");
                GroupChatInfo info = (GroupChatInfo) data;

                // 如果群名称不为空,修改群名称
                if (!TextUtils.isEmpty(groupName)) {
                    info.setGroupName(groupName);
                }
                panel.setGroupInfo(info);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                UIUtils.toastLongMessage(errMsg);
            }
        });


    }

    public void loadMessages(final MessageInfo info) {
        manager.loadChatMessages(info, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (panel == null) {
                    return;
                }
                // Stops when the panel's context is an Activity that is finishing, so results are
                // not applied to a closing screen.
                if (panel.getContext() instanceof Activity && (panel.getContext() == null || ((Activity) panel.getContext()).isFinishing())) {
                    return;
                }
                // A null info marks the first load, and only then is the returned
                // GroupChatProvider set on the panel. Loads anchored on a message do not swap the
                // panel's provider here.
                if (info == null && data != null) {
                    panel.setDataProvider((GroupChatProvider)data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                UIUtils.toastLongMessage(errMsg);
            }
        });

    }

    public void sendMessage(MessageInfo info) {
        manager.sendGroupMessage(info, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {

                // The send callback's thread is not assumed to be the UI thread, so the panel
                // update is posted through BackgroundTasks.
                BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        panel.onMessageSent();
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                UIUtils.toastLongMessage(errMsg);
            }
        });
    }

    /**
     * Position and message go straight to the manager; the presenter keeps no message list of its
     * own.
     */
    public void deleteMessage(int position, MessageInfo messageInfo) {
        manager.deleteMessage(position,messageInfo);
    }

    public void revokeMessage(int position, MessageInfo messageInfo) {
        manager.revokeMessage(position,messageInfo);
    }

    public void loadGroupApplies() {
        // Shows the count from the applies already held first, then again once the remote list has
        // loaded, so the badge can appear without waiting for the network.
        refreshApplyCount();
        manager.loadRemoteApplayInfos(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                refreshApplyCount();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                UIUtils.toastLongMessage(errMsg);
            }
        });
    }

    private void refreshApplyCount() {
        // A null result counts as 0. Only a positive count reaches the panel, so a count that
        // falls to 0 leaves whatever the panel showed before.
        int apply = manager.getGroupApplies(null) == null ? 0 : manager.getGroupApplies(null).size();
        if (apply > 0) {
            panel.showApplyCount(apply);
        }
    }

    @Override
    public void onGroupForceExit() {
        panel.onForceExit();
    }

    @Override
    public void onGroupNameChanged(String newName) {
        panel.setGroupName(newName);
    }

    public void detach() {
        if (manager == null) {
            return;
        }
        // Undoes the handler registration made in the constructor.
        manager.removeGroupHandler();
    }
}
