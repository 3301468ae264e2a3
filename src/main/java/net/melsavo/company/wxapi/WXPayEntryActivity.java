/*
 * Receives WeChat payment results and forwards them to the React Native side. onCreate and
 * onNewIntent both pass the incoming intent to the WeChat API object, which calls back onResp.
 * onResp turns the response code into a result string, emits it as a nativeSendEvent event when
 * the app's React Native package and its emitter exist, and finishes the activity. wxApi is
 * created in onCreate, which must run before onNewIntent can use it.
 */
package net.melsavo.company.wxapi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.melsavo.company.MainApplication;
import net.melsavo.company.R;
import net.melsavo.company.base.BaseActivity;
import net.melsavo.company.base.DialogHelper;
import net.melsavo.company.config.AppConfig;
import net.melsavo.company.utils.Logger;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate with the app's configured WeChat id and reused by onNewIntent.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_wx_entry);
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId);
        // An intent that WeChat did not send gets no response, so the screen closes at once.
        if (!wxApi.handleIntent(this.getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {
        Logger.d("onPayFinish, errCode = " + resp.errCode);
        // The dialog is closed for every response type, before the type is checked.
        DialogHelper.dismissDialog();

        // Only payment responses produce an event; every response still finishes the activity
        // below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("type", "wxPayResultNotification");
            // Each known error code maps to its own negative string; ERR_COMM and any unlisted
            // code both give -1, so the receiver cannot tell them apart.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                writableMap.putString("result", "0");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                writableMap.putString("result", "-1");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                writableMap.putString("result", "-2");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                writableMap.putString("result", "-3");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                writableMap.putString("result", "-4");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                writableMap.putString("result", "-5");
            } else {
                writableMap.putString("result", "-1");
            }
            // If the package or its emitter is missing, the result is dropped without a retry.
            if (MainApplication.getInstance().getRnPackage() != null && MainApplication.getInstance().getRnPackage().eventEmitter != null) {
                MainApplication.getInstance().getRnPackage().eventEmitter.sendEvent("nativeSendEvent", writableMap);
            }
        }
        finish();
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }
}
