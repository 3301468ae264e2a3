/*
 * Shows a group chat from the arguments: a group id, a SessionBean that gives the title and
 * conversation id, and an optional JSON request. On the first resume, if the request, session and
 * group id are all present, it fetches the group details from the server and saves the returned
 * members to the local member table. It then reads all stored members on an IO thread into a map
 * keyed by IM id and hands that map to the panel. Only then does initChat bind the panel to the
 * conversation, after first sending the request's interaction payload as a custom message when one
 * exists. Each async callback checks that the activity is still alive before it touches the panel.
 */
package net.melsavo.company.im.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.common.BaseFragment;
import com.tencent.qcloud.uikit.common.component.titlebar.PageTitleBar;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.melsavo.company.MainApplication;
import net.melsavo.company.R;
import net.melsavo.company.base.DialogHelper;
import net.melsavo.company.db.entity.SessionMemberTable;
import net.melsavo.company.db.session.SessionMemberRepository;
import net.melsavo.company.http.GroupDetailRequest;
import net.melsavo.company.http.RequestCallback;
import net.melsavo.company.im.chat.entity.GroupDetail;
import net.melsavo.company.im.chat.entity.MembersBean;
import net.melsavo.company.im.view.GroupChatPanel;
import net.melsavo.company.rn.entity.RequestBean;
import net.melsavo.company.rn.entity.SessionBean;
import net.melsavo.company.utils.DebouncedClickListener;
import net.melsavo.company.utils.Logger;
import net.melsavo.company.utils.ToastUtils;

/**
 * Im 群聊聊天面板
 *
 */
public class GroupChatFragment extends BaseFragment {
    //群Id
    private String groupId;
    //会话Id
    private String convId;
    private GroupChatPanel chatPanel;
    private String groupName;
    private PageTitleBar titleBar;
    /**
     * Set in onCreateView and cleared after the first onResume, so details load once per created
     * view instead of on every resume.
     */
    private boolean needsLoad;
    private SessionBean session;
    /**
     * Holds the member query subscription. Disposing it in onDestroy stops onMembersLoaded from
     * running after the fragment is destroyed.
     */
    private CompositeDisposable disposables;
    private String request;
    /**
     * Custom message payload taken from the request. When it is null or empty, nothing is sent
     * before the chat is bound.
     */
    private String interaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_group, container, false);
        //获取传递信息
        Bundle bundle = getArguments();
        // "id" defaults to an empty string, which later skips the server fetch.
        groupId = bundle.getString("id", "");
        session = bundle.getParcelable("entity");
        // Without a session, the title and conversation id fall back to empty strings.
        groupName = session != null ? session.title : "";
        convId = session != null ? session.convId : "";
        request = bundle.getString("request", "");
        disposables = new CompositeDisposable();
        needsLoad = true;
        initPanel(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsLoad) {
            loadGroupInfo();
            needsLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        titleBar = null;
        chatPanel = null;
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    //获取群组详情
    private void loadGroupInfo() {
        // The dialog is dismissed in loadMembers or in onMembersLoaded once the local members have
        // been read.
        DialogHelper.showDialog(getActivity(), R.string.loading);
        // If the request, session or group id is missing, the server fetch is skipped and the chat
        // opens with only the members already stored locally.
        if (TextUtils.isEmpty(request) || session == null || TextUtils.isEmpty(groupId)) {
            loadMembers();
            return;
        }
        Gson gson = new Gson();
        RequestBean requestBean = gson.fromJson(request, RequestBean.class);
        // A null parse result is handled the same way as a missing request.
        if (requestBean == null) {
            loadMembers();
            return;
        }
        interaction = requestBean.interaction;
        GroupDetailRequest.fetchGroupDetail(requestBean.token, requestBean.clientId, convId, groupId, new RequestCallback() {
            @Override
            public void onResult(boolean success, int statusCode, Object data) {
                // The response can arrive after the page has closed, and in that case nothing is
                // updated.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (success) {
                    GroupDetail groupDetail = (GroupDetail) data;
                    if (groupDetail != null) {
                        // A blank name from the server replaces the session title with an empty
                        // string.
                        groupName = TextUtils.isEmpty(groupDetail.groupName) ? "" : groupDetail.groupName;
                        if (groupDetail.members != null && groupDetail.members.size() > 0) {
                            List<SessionMemberTable> table = new ArrayList<>();
                            for (int i = 0; i < groupDetail.members.size(); i++) {
                                MembersBean membersBean = groupDetail.members.get(i);
                                SessionMemberTable sessionMemberTable = new SessionMemberTable();
                                sessionMemberTable.setImId(membersBean.imId);
                                sessionMemberTable.setAvatar(membersBean.avatar);
                                sessionMemberTable.setNickname(membersBean.nickname);
                                table.add(sessionMemberTable);
                            }
                            // Saved before loadMembers so that the local read that follows
                            // includes these members.
                            SessionMemberRepository.saveAll(table);
                        }
                    }
                } else {
                    // On failure, data is treated as an error message and shown as a toast; the
                    // chat still opens from local data.
                    String message = (String) data;
                    ToastUtils.showToast(message);
                }
                loadMembers();
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                // With no network, the chat opens from the members already stored locally.
                loadMembers();
            }
        });
    }


    private void initChat(String conversationId, String title) {
        chatPanel.setShareClickListener(getActivity(),groupId);
        // With no interaction payload, the panel is bound at once and nothing is sent.
        if (TextUtils.isEmpty(interaction)) {
            chatPanel.setBaseChatId(conversationId, title);
            return;
        }
        TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.Group, conversationId);
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The payload is encoded with the platform default charset.
        elem.setData(interaction.getBytes());

        // A non-zero result from addElement means the element was not added, so the chat opens
        // without sending anything.
        if (message.addElement(elem) != 0) {
            chatPanel.setBaseChatId(conversationId, title);
            Logger.d("sendMessage", "addElement failed");
            return;
        }
        // Binding waits for the send result, and on success or error the panel is bound with the
        // same id and title.
        con.sendMessage(message, new TIMValueCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                chatPanel.setBaseChatId(conversationId, title);
            }

            @Override
            public void onSuccess(Object o) {
                handleSent((TIMMessage) o);
            }

            public void handleSent(TIMMessage msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                chatPanel.setBaseChatId(conversationId, title);
            }
        });
    }

    private void initPanel(View view) {
        chatPanel = (GroupChatPanel) view.findViewById(R.id.chat_panel);
        chatPanel.initDefault();
        chatPanel.setRightIcon(R.drawable.chat_icon_group);
        // A debounced tap asks React Native to open its page, with "id" carrying groupId and
        // "groupId" carrying convId, and then closes this chat. If the bridge is missing, the tap
        // does nothing.
        chatPanel.setRightClick(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (MainApplication.getInstance().getRnPackage() != null && MainApplication.getInstance().getRnPackage().eventEmitter != null) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("type", "navigationPush");
                    writableMap.putString("id", groupId);
                    writableMap.putString("groupId", convId);
                    MainApplication.getInstance().getRnPackage().eventEmitter.sendEvent("nativeSendEvent", writableMap);
                    getActivity().finish();
                }
            }
        });
        chatPanel.setChatContext(getActivity(), convId, groupId);
        titleBar = chatPanel.getTitleBar();
        titleBar.setLeftClick(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().finish();
            }
        });
    }

    //查询群成员
    private void loadMembers() {
        // After onDestroy, disposables is null, so the chat is bound directly without running the
        // query.
        if (disposables == null || disposables.isDisposed()) {
            DialogHelper.dismissDialog();
            initChat(convId, groupName);
            return;
        }
        // The query runs on the IO scheduler and the single map it emits is delivered on the main
        // thread. BUFFER holds that map until the main thread takes it.
        Disposable loadMembersDisposable = Flowable.create((FlowableEmitter<HashMap> emitter) -> queryMembers(emitter),
                BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> onMembersLoaded(map));
        disposables.add(loadMembersDisposable);
    }

    /**
     * Keys every stored member by IM id, not only this group's members; for a duplicate id, the
     * row read last wins.
     */
    private static void queryMembers(FlowableEmitter<HashMap> emitter) throws Exception {
        HashMap<String, SessionMemberTable> map = new HashMap<>();
        List<SessionMemberTable> table = SessionMemberRepository.loadAll();
        for (int i = 0; i < table.size(); i++) {
            SessionMemberTable sessionMemberTable = table.get(i);
            map.put(sessionMemberTable.getImId(), sessionMemberTable);
        }
        emitter.onNext(map);
        emitter.onComplete();
    }

    /**
     * The dialog is dismissed even if the page is gone, but the panel is updated only while the
     * activity is alive.
     */
    private void onMembersLoaded(HashMap map) throws Exception {
        DialogHelper.dismissDialog();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        chatPanel.setInfo(map);
        initChat(convId, groupName);
    }
}
