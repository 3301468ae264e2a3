/*
 * Hosts a single chat screen. onCreate uses the IS_GROUP extra to choose a group or one-to-one
 * fragment, gives it all of the intent extras, and places it in the chat container. The static
 * start methods build those extras. While the activity exists it listens for "BROADCAST_ACTION_IM"
 * and closes itself when the type is "onForceOffline". finish releases the matching SDK chat state
 * before closing, and a back press is also reported to React Native as a "nativeSendEvent".
 */
package net.melsavo.company.im.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.group.model.GroupChatManager;
import com.tencent.qcloud.uikit.common.BaseFragment;

import net.melsavo.company.MainApplication;
import net.melsavo.company.R;
import net.melsavo.company.base.BaseActivity;
import net.melsavo.company.rn.entity.SessionBean;
import net.melsavo.company.utils.Logger;

/**
 * 类描述：聊天详情
 */
public class ChatActivity extends BaseActivity {
    private BaseFragment fragment = null;
    private ForceOfflineReceiver forceOfflineReceiver;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Bundle extras = getIntent().getExtras();
        // Without extras no fragment is created, so fragment stays null and finish skips the
        // manager cleanup.
        if (extras != null) {
            if (extras.getBoolean(
                    "IS_GROUP")) {
                fragment = new GroupChatFragment();
            } else {
                fragment = new PersonalChatFragment();
            }
            fragment.setArguments(extras);
            // commitAllowingStateLoss lets the replace go through even if the activity state has
            // already been saved.
            getFragmentManager().beginTransaction().replace(R.id.chat_container_view, fragment).commitAllowingStateLoss();
        }

        // IM 业务系统广播
        forceOfflineReceiver = new ForceOfflineReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_IM");
        // Registered here and unregistered in onDestroy, so the receiver is active only while this
        // activity exists.
        registerReceiver(forceOfflineReceiver, filter);
    }
    /**
     * 启动私聊
     */
    public static void startPersonalChat(Context context, SessionBean session, String request) {
        Intent intent = new Intent(context, ChatActivity.class);
        // Starting an activity from a context that is not an Activity needs NEW_TASK, and callers
        // may pass any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fragments read "entity" as a SessionBean and "request" as a JSON string, and the
        // group fragment also reads "id".
        intent.putExtra("IS_GROUP", false);
        intent.putExtra("entity", session);
        intent.putExtra("request", request);
        context.startActivity(intent);

    }

    /**
     * 启动群聊
     */
    public static void startGroupChat(Context context, String groupId, SessionBean session, String request) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("IS_GROUP", true);
        intent.putExtra("id", groupId);
        intent.putExtra("entity", session);
        intent.putExtra("request", request);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Each fragment type has its own SDK chat manager, and only the one matching the hosted
        // fragment is destroyed.
        if (fragment instanceof GroupChatFragment) {
            GroupChatManager.getInstance().destroyGroupChat();
        } else if (fragment instanceof PersonalChatFragment) {
            C2CChatManager.getInstance().destroyC2CChat();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("type", "andriodBackEvent");
        // The event is sent only when the React Native package and its emitter both exist; the
        // back navigation happens either way.
        if (MainApplication.getInstance().getRnPackage() != null && MainApplication.getInstance().getRnPackage().eventEmitter != null) {
            MainApplication.getInstance().getRnPackage().eventEmitter.sendEvent("nativeSendEvent", writableMap);
        }
        super.onBackPressed();
    }

    /**
     * 收到IM被强制下线的广播时关闭页面
     */
    public class ForceOfflineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Only the "onForceOffline" type closes the page; other types are ignored.
                switch (intent.getStringExtra("type")) {
                    case "onForceOffline":
                        Logger.d(className, "------->>" +intent.getStringExtra("type") );
                        finish();
                        break;

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播
        if (forceOfflineReceiver != null) {
            // Removes the receiver registered in onCreate so that it does not outlive the
            // activity.
            unregisterReceiver(forceOfflineReceiver);
        }
    }
}
