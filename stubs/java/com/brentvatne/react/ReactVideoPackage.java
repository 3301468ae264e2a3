// Stand-in for react-native-video's React package: no native modules or views without the RN engine.
package com.brentvatne.react;

import com.facebook.react.ReactPackage;

public class ReactVideoPackage implements ReactPackage {
}
