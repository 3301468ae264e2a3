// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): a static
// facade over android.util.Log; setDebug switches debug and info output on or off.
package cn.easybuild.android.log;

import android.util.Log;

public final class Logger {

    private static volatile boolean debug = true;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
