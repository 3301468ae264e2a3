/*
 * Thin switchable wrapper over android.util.Log. When setEnabled(false) has been called, every
 * call is skipped. Messages go through String.valueOf, so null is logged as the text null.
 */
package net.melsavo.company.utils;

import android.util.Log;

public class Logger {

    private static final String DEFAULT_TAG = "Company";
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    /**
     * Takes any object, such as an exception, and logs its string form.
     */
    public static void e(String tag, Object msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (enabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
