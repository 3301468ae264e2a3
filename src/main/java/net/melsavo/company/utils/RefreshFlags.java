/*
 * Keeps one boolean in private shared preferences, false until set. apply updates the in-memory
 * value at once and writes to disk in the background.
 */
package net.melsavo.company.utils;

import android.content.Context;

public final class RefreshFlags {

    private static final String PREFS = "refresh_flags";
    private static final String KEY = "needs_refresh";

    private RefreshFlags() {
    }

    public static boolean needsRefresh(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    public static void setNeedsRefresh(Context context, boolean needsRefresh) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, needsRefresh).apply();
    }
}
