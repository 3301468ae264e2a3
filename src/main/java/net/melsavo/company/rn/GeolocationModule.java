/*
 * React Native bridge module. JavaScript looks it up by the name that getName returns.
 */
package net.melsavo.company.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class GeolocationModule extends ReactContextBaseJavaModule {

    public GeolocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // Must stay unique among the registered native modules and match the name used on the
        // JavaScript side.
        return "Geolocation";
    }
}
