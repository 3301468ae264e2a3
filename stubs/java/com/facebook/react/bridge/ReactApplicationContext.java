// Stand-in for React Native's ReactApplicationContext: the Application plus the current activity and the JS event emitter.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

public class ReactApplicationContext extends ContextWrapper {
    private final RCTDeviceEventEmitter eventEmitter = new RCTDeviceEventEmitter();
    private volatile Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Only the device event emitter is available here, while React Native returns a proxy for any
     * registered JS module.
     */
    public <T> T getJSModule(Class<T> type) {
        if (!type.isInstance(eventEmitter)) {
            throw new IllegalArgumentException("No JS module " + type.getName());
        }
        return type.cast(eventEmitter);
    }
}
