/*
 * Checks the WeChat callback activities under Robolectric. Each one closes itself, and the pay
 * entry also forwards the payment response to React Native as a device event.
 */
package net.melsavo.company.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;

import net.melsavo.company.MainApplication;
import net.melsavo.company.RnMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {

    @Test
    public void payEntryClosesOnAnIntentWeChatDidNotSend() {
        // An empty Intent carries none of WeChat's extras, so the entry is expected to finish
        // during setup.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payEntryHandsWeChatsAnswerToJs() {
        // The main React Native activity is started first so the application's ReactNativeHost has
        // a context whose event emitter the test can read.
        Robolectric.buildActivity(RnMainActivity.class).setup();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp resp = new PayResp();
        // In the WeChat SDK, -2 is the user-cancel error code.
        resp.errCode = -2;
        entry.onResp(resp);

        List<DeviceEventManagerModule.RCTDeviceEventEmitter.Event> events = MainApplication.getInstance()
                .getReactNativeHost().getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).getEvents();
        // Only the last recorded event is read, so the pay answer must be the most recent one
        // emitted.
        WritableMap answer = (WritableMap) events.get(events.size() - 1).data;
        assertEquals("wxPayResultNotification", answer.getString("type"));
        // The numeric errCode reaches JS as a string, not a number.
        assertEquals("-2", answer.getString("result"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void entryFinishes() {
        // Only create() runs here, so the activity must already be finishing by the end of
        // onCreate.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get().isFinishing());
    }
}
