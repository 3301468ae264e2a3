// Stand-in for react-native-sound's React package: no native modules or views without the RN engine.
package com.zmxv.RNSound;

import com.facebook.react.ReactPackage;

public class RNSoundPackage implements ReactPackage {
}
