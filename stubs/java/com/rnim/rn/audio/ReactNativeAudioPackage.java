// Stand-in for react-native-audio's React package: no native modules or views without the RN engine.
package com.rnim.rn.audio;

import com.facebook.react.ReactPackage;

public class ReactNativeAudioPackage implements ReactPackage {
}
