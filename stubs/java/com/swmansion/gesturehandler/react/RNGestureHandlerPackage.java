// Stand-in for react-native-gesture-handler's React package: no native modules or views without the RN engine.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;

public class RNGestureHandlerPackage implements ReactPackage {
}
