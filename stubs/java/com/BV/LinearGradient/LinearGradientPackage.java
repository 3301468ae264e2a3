// Stand-in for react-native-linear-gradient's React package: no native modules or views without the RN engine.
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

public class LinearGradientPackage implements ReactPackage {
}
