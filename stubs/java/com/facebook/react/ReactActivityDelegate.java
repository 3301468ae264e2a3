// Stand-in for React Native's ReactActivityDelegate: shows the root view and ties the activity to the host's context.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private ReactRootView rootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    protected Context getContext() {
        return activity;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    protected ReactNativeHost getReactNativeHost() {
        Application app = activity.getApplication();
        return app instanceof ReactApplication ? ((ReactApplication) app).getReactNativeHost() : null;
    }

    private ReactApplicationContext reactContext() {
        ReactNativeHost host = getReactNativeHost();
        return host == null ? null : host.getReactApplicationContext();
    }

    /**
     * Only shows the empty root view, unlike React Native's delegate, which starts the React
     * application with the main component name in that view.
     */
    protected void onCreate() {
        rootView = createRootView();
        activity.setContentView(rootView);
        makeCurrent();
    }

    protected void onResume() {
        makeCurrent();
    }

    private void makeCurrent() {
        ReactApplicationContext context = reactContext();
        if (context != null) {
            context.setCurrentActivity(activity);
        }
    }

    protected void onDestroy() {
        rootView = null;
        ReactApplicationContext context = reactContext();
        if (context != null && context.getCurrentActivity() == activity) {
            context.setCurrentActivity(null);
        }
    }
}
