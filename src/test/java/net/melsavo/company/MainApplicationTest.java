/*
 * Robolectric tests of MainApplication's startup and its relay of IM events. The IM kit is
 * configured at once, while Umeng and the company.db database appear exactly half a second later.
 * IM events are broadcast locally before the React Native IM module exists, and once the React
 * context exists they also reach JS through the device event emitter. login and receive drive the
 * IM SDK as a signed-in user and as an incoming peer message.
 */
package net.melsavo.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    /**
     * Signs in with a signature built from the user id; any login error fails the test by
     * throwing.
     */
    static void login(String user) {
        TUIKit.login(user, "sig-" + user, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
    }

    /**
     * Delivers a custom-element message carrying the text bytes from peer as a one-to-one C2C
     * message.
     */
    static void receive(String peer, String text) {
        TIMMessage message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(text.getBytes());
        message.addElement(elem);
        TIMManager.getInstance().deliverMessage(TIMConversationType.C2C, peer, null, message);
    }

    /**
     * Throws IndexOutOfBoundsException if nothing has been broadcast yet.
     */
    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(MainApplication.getInstance()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void startsImAtOnceAndUmengWithTheDatabaseHalfASecondLater() {
        assertNotNull(TUIKit.getBaseConfigs());
        assertNotNull(TIMManager.getInstance().getOfflinePushSettings());

        File database = MainApplication.getAppContext().getDatabasePath("company.db");
        // 499 ms and then 1 ms pin the database creation and Umeng setup to exactly 500 ms after
        // start.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertFalse(database.exists());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(database.exists());
        assertTrue(UMConfigure.isInitialized());
    }

    @Test
    public void imEventsAreBroadcastAndGoToJsOnceTheModuleExists() {
        login("u1001");
        receive("u1002", "hello");
        // With no imModule yet, the received message goes out only as a broadcast, with type
        // receiveIMMessage.
        assertNull(MainApplication.getInstance().getRnPackage().imModule);
        assertEquals("BROADCAST_ACTION_IM", lastBroadcast().getAction());
        assertEquals("receiveIMMessage", lastBroadcast().getStringExtra("type"));

        // Getting the JS module from the host's React context means later events have a JS target.
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = MainApplication.getInstance().getReactNativeHost()
                .getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        // A forced-offline event must now reach JS as nativeSendEvent with type onForceOffline and
        // must still be broadcast.
        TUIKit.kickOffline();

        List<DeviceEventManagerModule.RCTDeviceEventEmitter.Event> events = emitter.getEvents();
        DeviceEventManagerModule.RCTDeviceEventEmitter.Event last = events.get(events.size() - 1);
        assertEquals("nativeSendEvent", last.name);
        assertEquals("onForceOffline", ((WritableMap) last.data).getString("type"));
        assertEquals("onForceOffline", lastBroadcast().getStringExtra("type"));
    }
}
