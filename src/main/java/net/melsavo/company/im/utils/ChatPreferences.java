/*
 * Read-only view of four boolean chat settings kept in the private preferences file
 * chat_preferences. Each setting reads true when its key was never written.
 */
package net.melsavo.company.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ChatPreferences {
    private final SharedPreferences prefs;

    private ChatPreferences(Context context) {
        prefs = context.getSharedPreferences("chat_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call. The getters read the preferences when called, so later
     * writes are seen.
     */
    public static ChatPreferences getInstance(Context context) {
        return new ChatPreferences(context);
    }

    public boolean isNotificationEnabled() {
        return prefs.getBoolean("notification", true);
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("sound", true);
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean("vibrate", true);
    }

    public boolean isSpeakerEnabled() {
        return prefs.getBoolean("speaker", true);
    }
}
