// Stand-in for an obfuscated RN library (com.reactlibrary.a)'s React package: no native modules or views without the RN engine.
package com.reactlibrary;

import com.facebook.react.ReactPackage;

public class a implements ReactPackage {
}
