package net.melsavo.company;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import cn.jpush.reactnativejpush.JPushPackage;

import com.BV.LinearGradient.LinearGradientPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.yamill.orientation.OrientationPackage;
import com.huawei.android.hms.agent.HMSAgent;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.oblador.vectoricons.VectorIconsPackage;
import com.psykar.cookiemanager.CookieManagerPackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnim.rn.audio.ReactNativeAudioPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.utils.IMFunc;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zmxv.RNSound.RNSoundPackage;

import java.util.Arrays;
import java.util.List;

import net.melsavo.company.config.AppConfig;
import net.melsavo.company.db.DaoManager;
import net.melsavo.company.im.IMManager;
import net.melsavo.company.im.callback.IMEventCallback;
import net.melsavo.company.rn.AppReactPackage;
import net.melsavo.company.umeng.wrapper.UmengSharePackage;
import net.melsavo.company.umeng.wrapper.UmengWrapper;
import net.melsavo.company.utils.Logger;

import org.reactnative.camera.RNCameraPackage;

/**
 * Sets up process-wide services at app start and supplies the React Native host that runs the
 * JavaScript UI. onCreate stores the application context in a static field read by getInstance and
 * getAppContext. It then loads native libraries, starts crash reporting, turns Logger off,
 * registers push for the device brand and initialises IMManager. After that it posts initUmeng
 * half a second later on the main thread and installs an IM event listener. Each IM event goes to
 * JavaScript through the imModule of the shared rnPackage, and also out as a BROADCAST_ACTION_IM
 * broadcast.
 */
public class MainApplication extends MultiDexApplication implements ReactApplication {
    /**
     * Null until onCreate runs. The cast in getInstance relies on the application context being
     * this MainApplication.
     */
    private static Context appContext;
    private AppReactPackage rnPackage = new AppReactPackage();
    public String pushToken = "";
    /**
     * Both flags are read only when getPackages builds the JPushPackage.
     */
    private boolean jpushDebug = true;
    private boolean jpushProduction = false;
    public AppReactPackage getRnPackage() {
        return rnPackage;
    }
    public static MainApplication getInstance() {
        return (MainApplication) appContext;
    }
    public static Context getAppContext() {
        return appContext;
    }
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // rnPackage is the same instance getRnPackage returns. Its imModule, once set, is
            // therefore the one the IM listener in onCreate sends events through.
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = Arrays.asList(
                    new MainReactPackage(),
                    new LinearGradientPackage(),
                    new OrientationPackage(),
                    new CookieManagerPackage(),
                    new RNGestureHandlerPackage(),
                    new RNCameraPackage(),
                    new PickerViewPackage(),
                    new com.reactlibrary.a(),
                    new RNCWebViewPackage(),
                    new VectorIconsPackage(),
                    new ReactVideoPackage(),
                    new RNDeviceInfo(),
                    new JPushPackage(jpushDebug,jpushProduction),
                    new UmengSharePackage(),
                    new ReactNativeAudioPackage(),
                    new RNSoundPackage(),
                    rnPackage
            );
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            // Names the JavaScript entry module, "index", that the bundle is loaded from.
            return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is off, so the dev menu and loading from a dev server are
            // disabled.
            return false;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the initialisation below and anything calling getAppContext or getInstance
        // sees a non-null context.
        appContext = getApplicationContext();
        // SoLoader must be initialised before React Native loads its native libraries.
        SoLoader.init(getApplicationContext(), /* native exopackage */ false);
        Logger.d("MainApplication","%%%%%%%%%%%%--http--%%%%%%%%%%% AppHost::" + AppConfig.baseUrl);
        CrashReport.initCrashReport(appContext, AppConfig.appId, false);
        // Logging is switched off here, after the host line above has already been passed to
        // Logger.d. Later Logger calls, including the IM listener's, go through a disabled Logger.
        Logger.setEnabled(false);
        initPush();
        IMManager.getInstance().init(getApplicationContext());

        final MainApplication application = this;
        // initUmeng runs 500 ms later on the main thread. Share configuration and DaoManager.init
        // are therefore not done when onCreate returns, and code using them must not run earlier.
        new Handler(Looper.getMainLooper()).postDelayed(() -> application.initUmeng(), 500);


        IMManager.getInstance().setEventListener(new IMEventCallback() {
            @Override
            public void onEvent(String type) {
                Logger.d("reactContext", "----------》" + type);
                // When rnPackage or its imModule is still null, the event does not reach
                // JavaScript, but the broadcast below is still sent.
                if (MainApplication.this.getRnPackage() != null && MainApplication.this.getRnPackage().imModule != null) {
                    WritableMap mapSend = Arguments.createMap();
                    mapSend.putString("type", type);
                    MainApplication.this.getRnPackage().imModule.sendEvent("nativeSendEvent", mapSend);
                }

                Intent imBroadcast = new Intent();
                imBroadcast.setAction("BROADCAST_ACTION_IM");
                imBroadcast.putExtra("type", type);
                sendBroadcast(imBroadcast);
            }
        });
    }
    private void initUmeng() {
        UMConfigure.setLogEnabled(false);
        UmengWrapper.init(getApplicationContext(),AppConfig.appSecret, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(AppConfig.wechatAppId, AppConfig.wechatAppSecret);
        DaoManager.init();
    }

    public void initPush(){
         // Application.onCreate runs once in every process of the app. The isMainProcess check
         // keeps the MiPushClient registration to the main process, while HMSAgent.init runs in
         // any process on Huawei devices.
         if (IMFunc.isBrandXiaoMi() && isMainProcess()) {
             MiPushClient.registerPush(getApplicationContext(), AppConfig.xiaomiAppId, AppConfig.xiaomiAppKey);
         } else if (IMFunc.isBrandHuawei()) {
              HMSAgent.init(this);
         }
    }
    /**
     * True only if a running process has this pid and a name equal to the package name, which is
     * the default name of the main process.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
