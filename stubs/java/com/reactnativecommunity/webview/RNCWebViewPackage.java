// Stand-in for react-native-webview's React package: no native modules or views without the RN engine.
package com.reactnativecommunity.webview;

import com.facebook.react.ReactPackage;

public class RNCWebViewPackage implements ReactPackage {
}
