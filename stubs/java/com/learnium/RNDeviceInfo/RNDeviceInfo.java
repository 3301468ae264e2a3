// Stand-in for react-native-device-info's React package: no native modules or views without the RN engine.
package com.learnium.RNDeviceInfo;

import com.facebook.react.ReactPackage;

public class RNDeviceInfo implements ReactPackage {
}
