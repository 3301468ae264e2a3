/*
 * Exposes IM, push-token, conversation and contacts operations to React Native under the name
 * IMReactNativeBridge. Most methods call IMManager or the Tencent IM SDK asynchronously and settle
 * the JS promise in the callback. They resolve with maps of string values such as {success: "1"}
 * and reject with the error code turned into a string. Reading contacts first goes through
 * grantContactsPermissions, which either reports a permission already held or defers the read to
 * the permission listener. Events to JS use sendEvent on the nativeSendEvent channel.
 */
package net.melsavo.company.rn;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.model.SessionProvider;
import com.tencent.qcloud.uikit.common.utils.DateTimeUtil;

import java.util.Date;
import java.util.List;

import net.melsavo.company.MainApplication;
import net.melsavo.company.base.BaseReactModule;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.contacts.ContactsManager;
import net.melsavo.company.im.IMManager;
import net.melsavo.company.im.callback.IMCallback;
import net.melsavo.company.im.chat.ChatActivity;
import net.melsavo.company.rn.entity.SessionBean;
import net.melsavo.company.utils.Logger;

/**
 * IM React Native 接口类
 */
public class IMReactNativeModule extends BaseReactModule {

  /**
   * Request code sent with the contacts permission request; the listener acts only on results that
   * carry this code.
   */
  private static final int READ_CONTACTS_PERMISSION_REQUEST = 1;

  public IMReactNativeModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    // JS code reaches this module through this name.
    return "IMReactNativeBridge";
  }

  /**
   * App 用户使用 UserSig 鉴权模式登录即时通信 IMSDK
   *
   * @param userID  用户 ID
   * @param userSig 用户签名
   * @param promise 回调
   */
  @ReactMethod
  public void IMLogin(final String userID, String userSig, final Promise promise) {
    Logger.d(TAG, "%%%%%%%%%%%%--IMLogin-登录开始--%%%%%%%%%%" + userID);

    // Resolves {success: "1"} on login success. On failure the promise is rejected with the
    // numeric error code as a string and the SDK's message.
    IMManager.getInstance().login(userID, userSig, new IMCallback() {
      @Override
      public void onSuccess(Object data) {
        Logger.d(TAG, "%%%%%%%%%%%%--IMLogin-onSuccess--%%%%%%%%%% data::" + data);
        WritableMap result = Arguments.createMap();
        result.putString("success", "1");
        promise.resolve(result);
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        Logger.d(TAG, "%%%%%%%%%%%%--IMLogin-onError--%%%%%%%%%% errCode::" + errCode + "%%%%%%%%%% errMsg::" + errMsg);
        promise.reject(String.valueOf(errCode), errMsg);
      }
    });
  }

  /**
   * 向腾讯云 IMSDK 上报离线推送证书 ID 及设备 token
   *
   * @param userID  用户 ID
   * @param promise 回调
   */
  @ReactMethod
  public void IMUploadToken(String userID, final Promise promise) {

    MainApplication application = MainApplication.getInstance();

    String token = application.pushToken;

    // -1 means no push business ID for this brand; only Huawei and Xiaomi devices get one from
    // AppConfig.
    int busId = -1;
    if (IMFunc.isBrandHuawei()) {
      busId = AppConfig.huaweiPushBusId;
    } else if (IMFunc.isBrandXiaoMi()) {
      busId = AppConfig.xiaomiPushBusId;
    }
    // Uploads only when the brand is known and MainApplication holds a non-empty token. Otherwise
    // the promise still resolves with success "1": a device of another brand, or a Huawei device
    // with no token yet, reports success without any upload.
    if (busId != -1 && !TextUtils.isEmpty(token)) {
      final TIMOfflinePushToken param = new TIMOfflinePushToken(busId, token);
      TIMManager.getInstance().setOfflinePushToken(param, new TIMCallBack() {
        @Override
        public void onError(int code, String errMsg) {
          Logger.d(TAG, "%%%%%%%%%%%%--IMUploadToken-onError--%%%%%%%%%% code::" + code + "msg::" + errMsg);
          Logger.e(TAG, "%%%%%%%%%%%%--IMUploadToken-onError--%%%%%%%%%% info::失败，上报证书 ID 及设备 token");
          promise.reject(String.valueOf(code), errMsg);
        }

        @Override
        public void onSuccess() {
          Logger.d(TAG, "%%%%%%%%%%%%--IMUploadToken-onSuccess--%%%%%%%%%%  info::上报证书成功");

          WritableMap result = Arguments.createMap();
          result.putString("success", "1");
          promise.resolve(result);
        }

      });
    } else {
      Logger.d(TAG, "%%%%%%%%%%%%--IMUploadToken--%%%%%%%%%% info::该设备无需上传证书");

      WritableMap result = Arguments.createMap();
      result.putString("success", "1");
      promise.resolve(result);
    }
  }

  /**
   * 登出接口
   */
  @ReactMethod
  public void IMLogout(String userID, final Promise promise) {
    // Uses the same result shape as IMLogin: {success: "1"}, or a rejection carrying the error
    // code as a string.
    IMManager.getInstance().logout(new IMCallback() {
      @Override
      public void onSuccess(Object data) {

        Logger.d(TAG, "%%%%%%%%%%%%--IMLogout-onSuccess--%%%%%%%%%%  info:: 退出成功" + " data::" + data);
        WritableMap result = Arguments.createMap();
        result.putString("success", "1");
        promise.resolve(result);
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {
        Logger.d(TAG, "%%%%%%%%%%%%--IMLogout-onError--%%%%%%%%%%  errCode::" + errCode + "errMsg::" + errMsg);
        Logger.d(TAG, "%%%%%%%%%%%%--IMLogout-onError--%%%%%%%%%%  info:: 退出失败");
        promise.reject(String.valueOf(errCode), errMsg);
      }
    });
  }

  /**
   * 拉取会话列表
   */
  @ReactMethod
  public void IMGetConversationList(String userID, final Promise promise) {

    // Turns each SessionInfo from the loaded SessionProvider into a flat map of strings and
    // resolves {conversationList: [...]}. A null result rejects with code "0" and an empty
    // message.
    IMManager.getInstance().loadSessions(new IMCallback() {
      @Override
      public void onSuccess(Object data) {
        if (data != null) {
          Gson gson = new Gson();
          Logger.d(TAG, "%%%%%%%%%%%%--IMGetConversationList-onSuccess--%%%%%%%%%%  data::" + gson.toJson(data));

          List<SessionInfo> sessions = ((SessionProvider) data).getDataSource();
          WritableArray writableArray = Arguments.createArray();
          for (int i = 0; i < sessions.size(); i++) {
            SessionInfo info = sessions.get(i);
            WritableMap map = Arguments.createMap();
            // A null or empty peer becomes "", so convId is always a string.
            map.putString("convId", TextUtils.isEmpty(info.getPeer()) ? "" : info.getPeer());
            map.putString("title", info.getTitle());

            // convType "2" marks a group and "1" a one-to-one chat, the same values
            // toChatViewWithConvJSON and IMDeleteConversationWith read.
            map.putString("convType", info.isGroup() ? "2" : "1");
            if (info.getLastMessage() != null) {
              // 消息已撤回
              if (info.getLastMessage().getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
                // For a revoked last message, subTitle says who revoked it: the user, someone in a
                // group, or the other side of a one-to-one chat.
                if (info.getLastMessage().isSelf()) {
                  map.putString("subTitle", "您撤回了一条消息");
                } else {
                  if (info.isGroup()) {
                    map.putString("subTitle", "撤回了一条消息");
                  } else {
                    map.putString("subTitle", "对方撤回了一条消息");
                  }
                }
              } else if (info.getLastMessage().getMsgType() >= 257 &&
                  info.getLastMessage().getMsgType() <= 263) {
                // Message types 257 to 263 inclusive show the fixed group-notice label instead of
                // their content.
                map.putString("subTitle", "[群提示消息]");
              } else {
                // Other messages use their extra text; string concatenation turns a null extra
                // into the text "null".
                map.putString("subTitle", info.getLastMessage().getExtra() + "");
              }

            } else {
              map.putString("subTitle", "");
            }
            // Counts and times are sent as strings. timestamp carries the raw last-message time,
            // and time carries the same value formatted by DateTimeUtil.
            map.putString("unRead", info.getUnRead() + "");

            //--------使用时间戳
            map.putString("timestamp", info.getLastMessageTime() + "");

            // new Date reads the value as milliseconds since the epoch.
            map.putString("time", DateTimeUtil.getTimeFormatText(new Date(info.getLastMessageTime())));

            //将其加到 第内一层conversationList 数组中
            writableArray.pushMap(map);
          }
          WritableMap objs = Arguments.createMap();
          objs.putArray("conversationList", writableArray);
          promise.resolve(objs);
        } else {
          promise.reject("0", "");
        }
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {

        promise.reject(String.valueOf(errCode), errMsg);
      }
    });
  }

  @ReactMethod
  public void toChatViewWithConvJSON(String convJSON, String selfInfoJSON, String groupID, String sahreData) {
    Logger.d(TAG, "%%%%%%%%%%%%--toChatViewWithConvJSON-----%%%%%%%%%%  conv::" + convJSON);
    Logger.d(TAG, "%%%%%%%%%%%%--toChatViewWithConvJSON-----%%%%%%%%%%  selfData::" + selfInfoJSON);
    Logger.d(TAG, "%%%%%%%%%%%%--toChatViewWithConvJSON-----%%%%%%%%%%  groupid::" + groupID);

    Gson gson = new Gson();
    // convJSON is parsed into SessionBean. convType 2 opens a group chat using the separate
    // groupID, 1 opens a one-to-one chat, and any other value opens nothing. selfInfoJSON is
    // passed on as unparsed text.
    SessionBean sessionBean = gson.fromJson(convJSON, SessionBean.class);

    if (sessionBean.convType == 2) {
      ChatActivity.startGroupChat(getCurrentActivity(), groupID, sessionBean, selfInfoJSON);

    } else if (sessionBean.convType == 1) {

      ChatActivity.startPersonalChat(getCurrentActivity(), sessionBean, selfInfoJSON);
    }

  }

  @ReactMethod
  public void IMGetUnreadMessageCount(String userID, final Promise promise) {

    // Sums the SDK's unread count over every loaded session. For example, sessions with 2, 0 and 5
    // unread resolve {unreadCount: "7"}. Each count comes from the SDK conversation looked up by
    // type and peer, not from SessionInfo's own unread field.
    IMManager.getInstance().loadSessions(new IMCallback() {
      @Override
      public void onSuccess(Object data) {

        if (data != null) {

          long allUnreadCount = 0;

          List<SessionInfo> sessions = ((SessionProvider) data).getDataSource();
          for (int i = 0; i < sessions.size(); i++) {

            SessionInfo session = sessions.get(i);

            TIMConversation conversation = TIMManager.getInstance().getConversation(session.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, TextUtils.isEmpty(session.getPeer()) ? "" : session.getPeer());

            TIMConversationExt extension = new TIMConversationExt(conversation);
            long unreadNum = extension.getUnreadMessageNum();

            allUnreadCount += unreadNum;


          }
          WritableMap param = Arguments.createMap();
          param.putString("unreadCount", allUnreadCount + "");
          promise.resolve(param);

        } else {
          Logger.d(TAG, "%%%%%%%%%%%%--IMGetUnreadMessageCount-onSuccess--%%%%%%%%%%  data::" + data);
          promise.reject("0", "");
        }
      }

      @Override
      public void onError(String module, int errCode, String errMsg) {

        promise.reject(String.valueOf(errCode), errMsg);
      }
    });

  }

  /**
   * 删除指定聊天对话的会话数据
   *
   * @param type     会话类型
   * @param id       会话id
   */
  @ReactMethod
  public void IMDeleteConversationWith(String id, String type, final Promise promise) {

    // Type "1" maps to C2C and "2" to Group. Any other string stays Invalid and is still handed to
    // deleteConversation, whose boolean result decides between resolve and reject.
    TIMConversationType convType = TIMConversationType.Invalid;
    if (type.equals("1")) {
      convType = TIMConversationType.C2C;
    } else if (type.equals("2")) {
      convType = TIMConversationType.Group;
    }
    boolean success = TIMManagerExt.getInstance().deleteConversation(convType, id);
    if (success) {

      WritableMap obj = Arguments.createMap();
      // The result key includes a trailing space, so JS has to read "deleteSuccess " exactly.
      obj.putString("deleteSuccess ", "1");
      promise.resolve(obj);

    } else {
      promise.reject("-1", "删除失败");
    }
  }

  //----通讯录

  /**
   * 申请读取通讯录权限
   *
   * @return 已有权限时返回 true
   */
  public boolean grantContactsPermissions(final ContactsManager contactsManager, final Promise promise) {
    // Below Android M the permission is granted at install time, so the method returns true and
    // the caller reads contacts at once.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }
    boolean checkPermissionSuccess = false;
    int resultCode = ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_CONTACTS);
    if (resultCode == PackageManager.PERMISSION_GRANTED) {
      checkPermissionSuccess = true;
    }

    // When the permission is missing, it is requested and false is returned. Reading then happens
    // in the listener, which reads contacts with the same promise on grant, or rejects with code
    // "0" when the permission is refused or the results are empty.
    if (!checkPermissionSuccess) {

      PermissionAwareActivity activity = getPermissionAwareActivity();

      activity.requestPermissions(new String[]{
          Manifest.permission.READ_CONTACTS}, READ_CONTACTS_PERMISSION_REQUEST, new PermissionListener() {

        @Override
        public boolean onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
          Logger.d(TAG, "%%%%%%%%%%%%--grantContactsPermissions%%%%%%%%%% requestCode::" + requestCode);

          // Results with any other request code fall through and return false without touching the
          // promise.
          switch (requestCode) {
            case READ_CONTACTS_PERMISSION_REQUEST:
              if (grantResults.length > 0
                  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (contactsManager != null) {
                  contactsManager.readContacts(getContext(), promise);
                }
                return true;

              } else {

                promise.reject("0", "获取不到权限");
                Logger.d(TAG, "%%%%%%%%%%%%--grantContactsPermissions%%%%%%%%%% info::需要您允许我们获取您的通讯录");

                return false;
              }
          }
          return false;
        }
      });
    }
    return checkPermissionSuccess;
  }

  /**
   * 拉取通讯录联系人列表
   *
   * @param promise 回调
   */
  @ReactMethod
  public void IMGetContactsList(String userID, final Promise promise) {

    // One fresh ContactsManager per call serves both the direct path and the permission listener,
    // and both read with the same promise.
    final ContactsManager contactsManager = new ContactsManager();
    // Contacts are read here only when the permission was already held; otherwise the permission
    // listener settles the promise.
    if (grantContactsPermissions(contactsManager, promise)) {

      contactsManager.readContacts(getContext(), promise);
    }

  }

  /**
   * 将事件类型转发给 JS 端
   */
  @ReactMethod
  public void IMPostEventWith(String type, String content, final Promise promise) {

    // Puts the type in a nativeSendEvent event for JS, then resolves with the same "deleteSuccess
    // " map that IMDeleteConversationWith uses.
    WritableMap map = Arguments.createMap();
    map.putString("type", type);
    sendEvent("nativeSendEvent", map);

    WritableMap obj = Arguments.createMap();
    obj.putString("deleteSuccess ", "1");
    promise.resolve(obj);
  }

  @ReactMethod
  public void ToChatActivity() {

    // With no current Activity there is nothing to start from, so JS gets an exception instead of
    // a silent no-op.
    if (getCurrentActivity() == null) {
      throw new JSApplicationIllegalArgumentException("不能打开Activity : ");
    }
    openActivity(ChatActivity.class);
  }
}
