// Stand-in for react-native-vector-icons's React package: no native modules or views without the RN engine.
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

public class VectorIconsPackage implements ReactPackage {
}
