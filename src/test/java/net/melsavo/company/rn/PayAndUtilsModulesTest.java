/*
 * Drives the pay and utils bridge modules through an RnHost. Payments are checked through the
 * events they post to JS, and the utils calls through the intents, services and promise results
 * they produce. Video frames come from ShadowMediaMetadataRetriever, seeded for a path, and the
 * install permission is set on the shadow package manager.
 */
package net.melsavo.company.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.concurrent.TimeUnit;

import net.melsavo.company.config.AppConfig;
import net.melsavo.company.dialog.DownLoadDialogActivity;
import net.melsavo.company.service.DownLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class PayAndUtilsModulesTest {

    private static final String CLIP = "/sdcard/DCIM/clip.mp4";

    private RnHost rn;
    private UtilsReactNativeModule utils;

    @Before
    public void startHost() {
        rn = new RnHost();
        utils = rn.module("UtilsReactNativeBridge");
    }

    private static void awaitSettled(Promise promise) throws InterruptedException {
        // Fails the test unless the promise is resolved or rejected within 5000 ms.
        assertTrue(promise.await(5000));
    }

    @Test
    public void paymentsAnswerUnpaid() throws Exception {
        PayReactNativeModule pay = rn.module("PayReactNativeBridge");
        // With nothing to answer the payment, the module posts a wxPayResultNotification event
        // with result -5.
        pay.WxPayWith("{\"mchId\":\"m\",\"prepayId\":\"p\",\"nonceStr\":\"n\",\"packageStr\":\"Sign=WXPay\",\"sign\":\"s\",\"timestamp\":\"1\"}");
        assertEquals("wxPayResultNotification", rn.lastEvent("nativeSendEvent").getString("type"));
        assertEquals("-5", rn.lastEvent("nativeSendEvent").getString("result"));

        // AliPayWith is invoked by reflection, as the bridge would call it. Its event arrives
        // later, so the loop sleeps 10 ms and runs the main looper up to 200 times, about 2
        // seconds, until that event is the latest.
        rn.call(pay, "AliPayWith", "order-sign");
        for (int i = 0; i < 200 && !"alipayResultNotification".equals(rn.lastEvent("nativeSendEvent").getString("type")); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("alipayResultNotification", rn.lastEvent("nativeSendEvent").getString("type"));
        assertEquals("6001", rn.lastEvent("nativeSendEvent").getString("result"));
    }

    @Test
    public void opensSettingsAndGivesTheHost() {
        utils.goToSystemSetting();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's own package through a package: URI.
        assertEquals("package:net.melsavo.company", settings.getDataString());

        // The static base URL is set first, and getRequestHost answers with it under the url key.
        AppConfig.baseUrl = "http://127.0.0.1:9999";
        Promise host = new Promise();
        utils.getRequestHost("api", host);
        assertEquals("http://127.0.0.1:9999", ((WritableMap) host.getValue()).getString("url"));
    }

    @Test
    public void givesTheFirstFrameOfTheVideoAsked() throws Exception {
        Promise none = new Promise();
        utils.GetVideoFirstFrame("file://" + CLIP, "", "", none);
        awaitSettled(none);
        // No frame is registered for the path yet, so the call rejects with "0".
        assertEquals("0", none.getRejectCode());

        // Once a 1024x768 frame is registered, the answer reports both sizes as strings along with
        // a non-empty image.
        ShadowMediaMetadataRetriever.addFrame(CLIP, -1, Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888));
        Promise frame = new Promise();
        utils.GetVideoFirstFrame("file://" + CLIP, "", "", frame);
        awaitSettled(frame);
        WritableMap answer = (WritableMap) frame.getValue();
        assertEquals("1024", answer.getString("width"));
        assertEquals("768", answer.getString("height"));
        assertFalse(answer.getString("image").isEmpty());
    }

    @Test
    public void downloadAppOpensTheUpdateOrStartsTheService() {
        // While the app may not install packages, downloadApp starts the unknown-sources settings
        // screen for a result and requests REQUEST_INSTALL_PACKAGES instead of downloading
        // anything.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        utils.downloadApp("http://127.0.0.1/app.apk", "1");
        Intent unknownSources = shadowOf(rn.activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.getAction());
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES,
                shadowOf(rn.activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        utils.downloadApp("http://127.0.0.1/app.apk", "1");
        // With installs allowed, a second argument of "1" opens the update dialog with the URL,
        // and "0" starts DownLoadService directly.
        Intent dialog = shadowOf(rn.activity).getNextStartedActivity();
        assertEquals(DownLoadDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("http://127.0.0.1/app.apk", dialog.getStringExtra("download_url"));

        utils.downloadApp("http://127.0.0.1/app.apk", "0");
        Intent service = shadowOf(rn.activity).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());

        // An empty URL starts no service.
        utils.downloadApp("", "0");
        assertNull(shadowOf(rn.activity).getNextStartedService());
    }
}
