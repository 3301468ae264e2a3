// Stand-in for react-native-cookies's React package: no native modules or views without the RN engine.
package com.psykar.cookiemanager;

import com.facebook.react.ReactPackage;

public class CookieManagerPackage implements ReactPackage {
}
