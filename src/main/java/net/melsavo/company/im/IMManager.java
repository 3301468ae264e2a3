/*
 * Wraps the IM SDK and TUIKit behind one shared instance. init starts TUIKit with the configured
 * app id and applies offline push settings, but only in the main process. login, logout and
 * loadSessions forward SDK results to an IMCallback. setEventListener relays force-offline and
 * conversation-refresh events to an IMEventCallback as plain strings. init must run before
 * setEventListener, because the listener is installed on TUIKit's base configs and is skipped
 * while those configs are null.
 */
package net.melsavo.company.im;

import android.content.Context;
import android.net.Uri;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.qcloud.uikit.BaseUIKitConfigs;
import com.tencent.qcloud.uikit.IMEventListener;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.session.model.SessionManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.List;

import net.melsavo.company.MainApplication;
import net.melsavo.company.R;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.im.callback.IMCallback;
import net.melsavo.company.im.callback.IMEventCallback;
import net.melsavo.company.utils.Logger;

/**
 * 类描述：云通信SDK集成
 */
public class IMManager {

    /**
     * Creates the shared instance lazily on the first call; later calls return that same object.
     */
    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                instance = new IMManager();
            }
        }
        return instance;
    }
    public IMManager() {
    }

    private static IMManager instance;

    /**
     * TUIKit初始化
     */
    public void init(Context context) {
        // In any process other than the main one, init does nothing.
        if (SessionWrapper.isMainProcess(context)) {
            TUIKit.init(context, AppConfig.imSdkAppId, BaseUIKitConfigs.getDefaultConfigs());
            // configureOfflinePush does nothing unless TUIKit.getBaseConfigs() is non-null, so it
            // is called after TUIKit.init.
            configureOfflinePush(context);
        }
    }


    /**
     * IM事件回调
     */
    public void setEventListener(IMEventCallback eventCallback){
        // A null callback installs no listener and leaves TUIKit's current listener unchanged.
        if(eventCallback == null){
            return ;
        }
        // If the base configs are null, for example before init, no listener is installed and
        // nothing is reported.
        if(TUIKit.getBaseConfigs() != null){
            TUIKit.getBaseConfigs().setIMEventListener(new IMEventListener() {
                @Override
                public void onOfflinePushMessage(TIMOfflinePushNotification notification) {
                    super.onOfflinePushMessage(notification);
                    // Shows the offline push as a system notification, using the application
                    // context and the launcher icon.
                    notification.doNotify(MainApplication.getAppContext(), R.mipmap.ic_launcher);
                }

                @Override
                public void onNewMessages(List<TIMMessage> msgs) {
                    super.onNewMessages(msgs);
                }

                @Override
                public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                    super.onGroupTipsEvent(elem);
                }

                @Override
                public void onForceOffline() {
                    super.onForceOffline();
                    Logger.d("您的账号已在其它终端登录");
                    // Only two events reach the callback: "onForceOffline" here, and
                    // "receiveIMMessage" on a conversation refresh. The other overrides only run
                    // the default handling.
                    eventCallback.onEvent("onForceOffline");
                }

                @Override
                public void onUserSigExpired() {
                    super.onUserSigExpired();
                }

                @Override
                public void onConnected() {
                    super.onConnected();
                }

                @Override
                public void onDisconnected(int code, String desc) {
                    super.onDisconnected(code, desc);
                }

                @Override
                public void onWifiNeedAuth(String name) {
                    super.onWifiNeedAuth(name);
                }

                @Override
                public void onRefreshConversation(List<TIMConversation> conversations) {
                    super.onRefreshConversation(conversations);
                    // Every conversation refresh is reported as "receiveIMMessage", and the
                    // conversation list itself is not passed on.
                    eventCallback.onEvent("receiveIMMessage");
                }
            });
        }
    }

    /**
     * 离线消息推送
     */
    private void configureOfflinePush(Context context) {
        if (TUIKit.getBaseConfigs() != null) {
            TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
            settings.setEnabled(true);
            // One-to-one and group reminders use the same raw sound, addressed by an
            // android.resource URI built from the package name and the resource id.
            settings.setC2cMsgRemindSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.consume));
            settings.setGroupMsgRemindSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.consume));
            TIMManager.getInstance().setOfflinePushSettings(settings);
        }
    }

    /**
     * 登出
     */
    public void logout(IMCallback callback) {
        // callback must be non-null, and errors are reported with "onLogout" as the module.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("onLogout", code, desc);
            }

            @Override
            public void onSuccess() {
                // TUIKit is torn down only after the SDK confirms logout; after an error it stays
                // initialised.
                TUIKit.unInit();
                callback.onSuccess(null);
            }
        });
    }

    public void login(String userId, String userSig, IMCallback callback) {
        // Errors are reported under the fixed module "TUIKit login", not the module name the kit
        // passes.
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errInfo) {
                callback.onError("TUIKit login",errCode,errInfo);
            }
        });
    }

    /**
     * 加载会话列表
     * */
    public void loadSessions(IMCallback callback) {
        // Both outcomes are forwarded unchanged, including the kit's own module name on error.
        SessionManager.getInstance().loadSession(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callback.onError(module,errCode,errMsg);
            }
        });
    }
}
