/*
 * Sets up a React Native host for the bridge tests. It builds and starts an RnMainActivity and
 * takes the application's ReactNativeHost. It gives tests module lookup by name, reflective calls
 * to @ReactMethod methods, and the latest event of a given name sent to JS.
 */
package net.melsavo.company.rn;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.util.List;

import net.melsavo.company.MainApplication;
import net.melsavo.company.RnMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

final class RnHost {

    /**
     * setup takes the activity through create, start and resume, so modules see a current activity
     * until a test destroys the controller.
     */
    final ActivityController<RnMainActivity> controller = Robolectric.buildActivity(RnMainActivity.class).setup();
    final RnMainActivity activity = controller.get();
    final ReactNativeHost host = MainApplication.getInstance().getReactNativeHost();

    @SuppressWarnings("unchecked")
    <T> T module(String name) {
        // An unchecked cast, so a wrong type fails only where the caller uses the result.
        return (T) host.getModule(name);
    }

    /** Calls a module's @ReactMethod by name the way the JS bridge does, through reflection. */
    void call(Object module, String name, Object... args) throws Exception {
        // getDeclaredMethods looks only at the module's own class, not inherited methods. The
        // first method with the right name and annotation is invoked, so overloads are not told
        // apart.
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                method.invoke(module, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    WritableMap lastEvent(String name) {
        List<DeviceEventManagerModule.RCTDeviceEventEmitter.Event> events = host.getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).getEvents();
        // Walks the emitted events from the end so the most recent event with that name wins; the
        // method returns null if there is none.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).name.equals(name)) {
                return (WritableMap) events.get(i).data;
            }
        }
        return null;
    }
}
