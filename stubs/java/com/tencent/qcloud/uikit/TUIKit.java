// Stand-in for Tencent TUIKit: kit set-up and sign-in over the TIM stand-in's in-memory store.
package com.tencent.qcloud.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.List;

public class TUIKit {
    private static Context appContext;
    private static BaseUIKitConfigs baseConfigs;
    private static final TIMMessageListener forwarder = TUIKit::onNewMessages;

    /**
     * sdkAppId is ignored in this stub, unlike TUIKit, which uses it to initialize the IM SDK;
     * here init only keeps the application context and the configs and registers the listener that
     * forwards new messages.
     */
    public static void init(Context context, int sdkAppId, BaseUIKitConfigs configs) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        baseConfigs = configs;
        TIMManager.getInstance().addMessageListener(forwarder);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static BaseUIKitConfigs getBaseConfigs() {
        return baseConfigs;
    }

    public static void unInit() {
        baseConfigs = null;
        TIMManager.getInstance().removeMessageListener(forwarder);
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }
        });
    }

    public static void kickOffline() {
        if (TIMManager.getInstance().getLoginUser() == null) {
            return;
        }
        TIMManager.getInstance().logout(null);
        IMEventListener l = listener();
        if (l != null) {
            l.onForceOffline();
        }
    }

    private static IMEventListener listener() {
        BaseUIKitConfigs c = baseConfigs;
        return c == null ? null : c.getIMEventListener();
    }

    private static void onNewMessages(List<TIMMessage> msgs) {
        IMEventListener l = listener();
        if (l == null) {
            return;
        }
        l.onNewMessages(msgs);
        for (TIMMessage m : msgs) {
            for (int i = 0; i < m.getElementCount(); i++) {
                TIMElem e = m.getElement(i);
                if (e instanceof TIMGroupTipsElem) {
                    l.onGroupTipsEvent((TIMGroupTipsElem) e);
                }
            }
        }
        l.onRefreshConversation(TIMManager.getInstance().getConversationList());
    }
}
