// Stand-in for jpush-react-native's React package: keeps its flags; no native modules or views without the RN engine.
package cn.jpush.reactnativejpush;

import com.facebook.react.ReactPackage;

public class JPushPackage implements ReactPackage {
    private final boolean debug;
    private final boolean production;

    public JPushPackage(boolean debug, boolean production) {
        this.debug = debug;
        this.production = production;
    }
}
