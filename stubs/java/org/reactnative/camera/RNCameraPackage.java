// Stand-in for react-native-camera's React package: no native modules or views without the RN engine.
package org.reactnative.camera;

import com.facebook.react.ReactPackage;

public class RNCameraPackage implements ReactPackage {
}
