/*
 * Robolectric tests of RnMainActivity. It keeps the push payload from the launch intent's entity
 * extra until resume clears it, and takes the payload of each new intent. It wires the app's React
 * Native host with the IM, pay and utils bridges and sets itself as the current activity. It
 * rebroadcasts configuration changes with the new configuration attached.
 */
package net.melsavo.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import com.facebook.react.ReactNativeHost;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RnMainActivityTest {

    /**
     * Reads the private pushEntity field through reflection, because the activity has no getter
     * for it.
     */
    private static String entityOf(RnMainActivity activity) throws Exception {
        Field field = RnMainActivity.class.getDeclaredField("pushEntity");
        field.setAccessible(true);
        return (String) field.get(activity);
    }

    @Test
    public void keepsThePushEntityUntilResumeAndTakesTheNewIntents() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RnMainActivity.class)
                .putExtra("entity", "{\"id\":1}");
        ActivityController<RnMainActivity> controller = Robolectric.buildActivity(RnMainActivity.class, intent);
        // Only create and start run; resume is held back so the entity is still stored.
        RnMainActivity activity = controller.create().start().get();
        assertEquals("{\"id\":1}", entityOf(activity));

        controller.resume();
        // After resume the field is the empty string, not null.
        assertEquals("", entityOf(activity));

        // onNewIntent is called directly, and it replaces the stored entity even after resume.
        activity.onNewIntent(new Intent().putExtra("entity", "{\"id\":2}"));
        assertEquals("{\"id\":2}", entityOf(activity));
    }

    @Test
    public void startsTheHostWithTheAppModules() {
        RnMainActivity activity = Robolectric.buildActivity(RnMainActivity.class).setup().get();
        MainApplication app = MainApplication.getInstance();
        ReactNativeHost host = app.getReactNativeHost();

        assertNotNull(app.getRnPackage().imModule);
        // The module registered as IMReactNativeBridge must be the same instance the package
        // keeps.
        assertSame(app.getRnPackage().imModule, host.getModule("IMReactNativeBridge"));
        assertNotNull(host.getModule("PayReactNativeBridge"));
        assertNotNull(host.getModule("UtilsReactNativeBridge"));
        assertSame(activity, host.getReactApplicationContext().getCurrentActivity());
    }

    @Test
    public void rebroadcastsAConfigurationChange() {
        ActivityController<RnMainActivity> controller = Robolectric.buildActivity(RnMainActivity.class).setup();
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Only the orientation differs from the current configuration.
        controller.configurationChange(config);

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals("onConfigurationChanged", last.getAction());
        // The broadcast carries the whole Configuration as the parcelable newConfig extra.
        Configuration sent = last.getParcelableExtra("newConfig");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, sent.orientation);
    }
}
