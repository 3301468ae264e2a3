// Stand-in for React Native's ReactNativeHost: builds one context and the packages' modules; runs no JS.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactApplicationContext context;
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        return "index.android";
    }

    public abstract boolean getUseDeveloperSupport();

    public Application getApplication() {
        return application;
    }

    public synchronized boolean hasInstance() {
        return context != null;
    }

    public synchronized ReactApplicationContext getReactApplicationContext() {
        if (context == null) {
            context = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    // A module whose name is already taken silently replaces the earlier one,
                    // unlike React Native, which throws unless the new module allows overriding.
                    modules.put(module.getName(), module);
                }
            }
        }
        return context;
    }

    public synchronized Map<String, NativeModule> getModules() {
        getReactApplicationContext();
        return Collections.unmodifiableMap(modules);
    }

    public NativeModule getModule(String name) {
        return getModules().get(name);
    }
}
