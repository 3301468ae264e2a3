/*
 * Base for React Native native modules that gives subclasses the application context, the current
 * activity cast for permission requests, activity launching and events sent to JavaScript.
 * openActivity(cls) delegates to the Bundle overload with no extras.
 */
package net.melsavo.company.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;

public abstract class BaseReactModule extends ReactContextBaseJavaModule {

    protected String TAG = getClass().getSimpleName();

    public BaseReactModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public Context getContext() {
        return getReactApplicationContext();
    }

    public PermissionAwareActivity getPermissionAwareActivity() {
        // A current activity that does not implement PermissionAwareActivity makes this cast throw
        // ClassCastException, while a null activity comes back as null.
        return (PermissionAwareActivity) getCurrentActivity();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Activity activity = getCurrentActivity();
        // With no current activity the launch starts from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is added below; from an activity the intent joins that activity's
        // task.
        Context from = activity != null ? activity : getContext();
        Intent intent = new Intent(from, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public void sendEvent(String eventName, WritableMap params) {
        // The event reaches JavaScript listeners registered on RCTDeviceEventEmitter under
        // eventName.
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
