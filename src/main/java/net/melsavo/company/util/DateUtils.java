/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm in the default time zone.
 */
package net.melsavo.company.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    public static String formatDate(long millis) {
        // Zero or negative input yields an empty string instead of a date at or before the epoch.
        if (millis <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
