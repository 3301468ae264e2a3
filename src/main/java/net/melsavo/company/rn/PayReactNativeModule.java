/*
 * Starts WeChat Pay and Alipay payments requested from JavaScript and reports outcomes as
 * nativeSendEvent events. WeChat Pay is checked with WechatPayChecker and sent through the WeChat
 * SDK on the calling thread; an event with result "-5" is sent only when WeChat can't pay. The
 * Alipay payV2 call runs on ThreadPool. Its result map travels as a message with what 1 to a
 * main-looper Handler, which turns the status into an alipayResultNotification event.
 */
package net.melsavo.company.rn;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import net.melsavo.company.base.BaseReactModule;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.thread.ThreadPool;
import net.melsavo.company.pay.WechatPayChecker;
import net.melsavo.company.pay.entity.PayResult;
import net.melsavo.company.pay.entity.Wechat;
import net.melsavo.company.utils.Logger;

/**
 * 支付 React Native 接口类
 */
public class PayReactNativeModule extends BaseReactModule {

  /**
   * 回调 Handler
   */
  private Handler mHandler = new Handler(Looper.getMainLooper()) {

    // Runs on the main looper. Statuses "9000", "6001" and "6002" pass through as the event
    // result; any other status, a missing one included, is sent as "4000".
    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {

        case 1: {
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          payResult.getResult();
          String resultStatus = payResult.getResultStatus();

          WritableMap param = Arguments.createMap();
          param.putString("type", "alipayResultNotification");

          if (TextUtils.equals(resultStatus, "9000")) {

            param.putString("result", "9000");

          } else if (TextUtils.equals(resultStatus, "6001")) {

            param.putString("result", "6001");

          } else if (TextUtils.equals(resultStatus, "6002")) {

            param.putString("result", "6002");

          } else {

            param.putString("result", "4000");
          }
          sendEvent("nativeSendEvent", param);
          break;
        }
        default:
          break;
      }
    }
  };

  public PayReactNativeModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "PayReactNativeBridge";
  }

  /**
   * 微信支付
   *
   * @param payJson 支付参数 JSON
   */
  @ReactMethod
  public void WxPayWith(String payJson) {
    Logger.d(TAG, "%%%%%%%%%%%%--WxPayWith--%%%%%%%%%%% payJson::" + payJson);

    Gson gson = new Gson();
    Wechat wechat = gson.fromJson(payJson, Wechat.class);

    // createWXAPI and registerApp both use AppConfig.wechatAppId; the appId field parsed from
    // payJson is not read.
    IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), AppConfig.wechatAppId);
    wxapi.registerApp(AppConfig.wechatAppId);

    if (WechatPayChecker.isWechatPayUnavailable(wxapi)) {

      // When WeChat is missing or too old to pay, JS receives a wxPayResultNotification with
      // result "-5", and no request is sent.
      WritableMap param = Arguments.createMap();
      param.putString("type", "wxPayResultNotification");
      param.putString("result", "-5");

      sendEvent("nativeSendEvent", param);
    } else {

      PayReq request = new PayReq();
      // Fields map from Wechat: mchId becomes partnerId and packageStr becomes packageValue.
      // extData is a fixed text.
      request.appId = AppConfig.wechatAppId;
      request.partnerId = wechat.mchId;
      request.prepayId = wechat.prepayId;
      request.nonceStr = wechat.nonceStr;
      request.timeStamp = wechat.timestamp;
      request.packageValue = wechat.packageStr;
      request.sign = wechat.sign;
      request.extData = "app data";
      Logger.d(TAG, "%%%%%%%%%%%%--WxPayWith--%%%%%%%%%%% info:: appid=" + request.appId
          + " ,partnerId=" + request.partnerId + " ,prepayId=" + request.prepayId
          + " ,nonceStr=" + request.nonceStr + " ,timeStramp=" + request.timeStamp
          + " ,sign=" + request.sign);

      wxapi.sendReq(request);
    }
  }

  /**
   * 支付宝支付
   *
   * @param sign 签名后的订单信息
   */
  @ReactMethod
  public void AliPayWith(final String sign) {
    Logger.d(TAG, "%%%%%%%%%%%%--AliPayWith--%%%%%%%%%%% sign::" + sign);

    // A null sign returns without starting a payment or sending any event, so JS gets no result.
    if (sign == null) {
      return;
    }
    ThreadPool.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // payV2 runs on a pool thread. Its result is handed to mHandler rather than handled here,
        // so the event is built on the main thread.
        PayTask alipay = new PayTask(getCurrentActivity());
        Map<String, String> result = alipay.payV2(sign, true);
        Log.d("AliPay", result.toString());

        Message msg = new Message();
        // what = 1 is the only case mHandler acts on.
        msg.what = 1;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    });
  }
}
