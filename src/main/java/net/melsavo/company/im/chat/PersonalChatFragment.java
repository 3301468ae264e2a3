/*
 * Shows a one-to-one chat. onCreateView reads the SessionBean (conversation id, title, avatar) and
 * an optional JSON request, and initViews starts loadChat at once instead of waiting for resume.
 * On an IO thread, queryMembers stores an entry for the conversation and one for the request's
 * sender, then reads all stored members into a map keyed by IM id. On the main thread that map
 * goes to the panel before initChat binds the conversation. As in the group chat, an interaction
 * payload is sent as a custom message first, and binding waits for the send result.
 */
package net.melsavo.company.im.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.mm.opensdk.utils.Log;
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

import net.melsavo.company.R;
import net.melsavo.company.base.DialogHelper;
import net.melsavo.company.db.entity.SessionMemberTable;
import net.melsavo.company.db.session.SessionMemberRepository;
import net.melsavo.company.im.view.C2CChatPanel;
import net.melsavo.company.rn.entity.RequestBean;
import net.melsavo.company.rn.entity.SessionBean;
import net.melsavo.company.utils.Logger;

/**
 *
 * Im 单聊聊天面板
 */
public class PersonalChatFragment extends BaseFragment {
    private C2CChatPanel chatPanel;
    private PageTitleBar titleBar;
    private RequestBean requestBean;
    private String interaction;
    private String title;
    private String avatar;
    private String convId;
    private SessionBean session;
    private View rootView;
    private CompositeDisposable disposables;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_fragment_personal, container, false);
        // 获取传递信息
        Bundle bundle = getArguments();
        session = bundle.getParcelable("entity");
        if (session != null) {
            convId = session.convId;
            title = session.title;
            avatar = session.head;
        }
        String request = bundle.getString("request", "");
        disposables = new CompositeDisposable();
        // The request is parsed only when it is non-empty, and interaction comes from it.
        if (!TextUtils.isEmpty(request)) {
            Gson gson = new Gson();
            requestBean = gson.fromJson(request, RequestBean.class);
            interaction = requestBean.interaction;
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        chatPanel = (C2CChatPanel) rootView.findViewById(R.id.chat_panel);
        chatPanel.initDefault();
        // loadChat only shows the dialog and starts the query; the panel is filled later on the
        // main thread.
        loadChat();
        titleBar = chatPanel.getTitleBar();
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getActivity().finish();
            }
        });
    }


    //查询会话成员并在查询成功后set到面板中
    private void loadChat() {
        DialogHelper.showDialog(getActivity(), R.string.loading);
        // After onDestroy, disposables is null, so the chat is bound directly without writing or
        // reading members.
        if (disposables == null || disposables.isDisposed()) {
            DialogHelper.dismissDialog();
            initChat(convId, title);
            return;
        }
        Disposable loadMembersDisposable = Flowable.create((FlowableEmitter<HashMap> emitter) -> queryMembers(emitter),
                BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(map -> onMembersLoaded(map));
        disposables.add(loadMembersDisposable);
    }

    private void queryMembers(FlowableEmitter<HashMap> emitter) throws Exception {
        List<SessionMemberTable> memberInfo = new ArrayList<>();
        // The conversation's own entry is stored only when the session supplied an avatar, and its
        // IM id is the conversation id.
        if (avatar != null) {
            Logger.d("ChatMsgAdapter","--------------->>" +avatar);
            SessionMemberTable leader = new SessionMemberTable();
            leader.setImId(convId);
            leader.setAvatar(avatar);
            leader.setNickname(title);
            memberInfo.add(leader);
        }
        // The sender entry takes its IM id, avatar and name from the parsed request.
        if (requestBean != null) {
            SessionMemberTable sender = new SessionMemberTable();
            sender.setImId(requestBean.imId);
            sender.setAvatar(requestBean.avatar);
            sender.setNickname(requestBean.name);
            memberInfo.add(sender);
        }
        // The entries are written before loadAll, so the map below already contains them.
        SessionMemberRepository.saveAll(memberInfo);

        HashMap<String, SessionMemberTable> map = new HashMap<>();
        List<SessionMemberTable> table = SessionMemberRepository.loadAll();
        // For a duplicate IM id, the row read last wins.
        for (int i = 0; i < table.size(); i++) {
            SessionMemberTable sessionMemberTable = table.get(i);
            map.put(sessionMemberTable.getImId(), sessionMemberTable);
        }
        emitter.onNext(map);
        emitter.onComplete();
    }

    private void onMembersLoaded(HashMap map) throws Exception {
        DialogHelper.dismissDialog();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        chatPanel.setInfo(map);
        initChat(convId, title);
    }

    private void initChat(String conversationId, String title) {
        chatPanel.setShareClickListener(getActivity());
        if (TextUtils.isEmpty(interaction)) {
            chatPanel.setBaseChatId(conversationId, title);
            return;
        }
        TIMConversation con = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationId);
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(interaction.getBytes());

        if (message.addElement(elem) != 0) {
            // Unlike the path with no interaction payload, these bindings pass only the
            // conversation id, without the title.
            chatPanel.setBaseChatId(conversationId);
            Log.d("sendMessage", "addElement failed");
            return;
        }
        // Binding waits for the send result, and on success or error the panel is bound to the
        // conversation id.
        con.sendMessage(message, new TIMValueCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                chatPanel.setBaseChatId(conversationId);
            }

            @Override
            public void onSuccess(Object o) {
                handleSent((TIMMessage) o);
            }

            public void handleSent(TIMMessage msg) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                chatPanel.setBaseChatId(conversationId);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending query result from reaching onMembersLoaded after the fragment
        // is destroyed.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

}
