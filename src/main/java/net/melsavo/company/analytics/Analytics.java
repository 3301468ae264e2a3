/*
 * Counts how often each ChatTarget is tracked, keeping one integer per target name in the private
 * "analytics" shared preferences and logging each new count. track reads the stored count through
 * getCount, adds one and writes the result back with apply.
 */
package net.melsavo.company.analytics;

import android.content.Context;

import cn.easybuild.android.log.Logger;

public final class Analytics {

    public enum ChatTarget {
        chat_add_friend, chat_member, study_course_detail, study_course_exam
    }

    private static final String PREFS = "analytics";

    private Analytics() {
    }

    public static void track(Context context, ChatTarget target) {
        // A target that was never tracked reads as 0, so its first track stores 1.
        int count = getCount(context, target) + 1;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(target.name(), count).apply();
        Logger.debug("Analytics", target.name() + " #" + count);
    }

    public static int getCount(Context context, ChatTarget target) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(target.name(), 0);
    }
}
