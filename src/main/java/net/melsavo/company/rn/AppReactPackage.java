/*
 * Registers this app's native modules with React Native: createNativeModules builds four modules
 * on the given context and keeps the IM and pay instances in public fields, and no view managers
 * are supplied.
 */
package net.melsavo.company.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppReactPackage implements ReactPackage {

  /**
   * Both fields stay null until createNativeModules runs, and after each call they point to the
   * newest instances.
   */
  public IMReactNativeModule imModule;

  public PayReactNativeModule eventEmitter;

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    imModule = new IMReactNativeModule(reactContext);
    eventEmitter = new PayReactNativeModule(reactContext);
    modules.add(imModule);
    modules.add(eventEmitter);
    modules.add(new UtilsReactNativeModule(reactContext));
    modules.add(new GeolocationModule(reactContext));
    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

}
