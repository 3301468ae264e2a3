// Stand-in for react-native-orientation's React package: no native modules or views without the RN engine.
package com.github.yamill.orientation;

import com.facebook.react.ReactPackage;

public class OrientationPackage implements ReactPackage {
}
