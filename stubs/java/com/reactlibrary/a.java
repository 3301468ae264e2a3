// Stand-in for an RN library's React package (com.reactlibrary.a): no native modules or views without the RN engine.
package com.reactlibrary;

import com.facebook.react.ReactPackage;

public class a implements ReactPackage {
}
