package net.melsavo.company.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The geolocation module registered with React Native; no JS method of it is known.
 */
public class GeolocationModule extends ReactContextBaseJavaModule {

    public GeolocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Geolocation";
    }
}
