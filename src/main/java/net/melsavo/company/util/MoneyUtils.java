package net.melsavo.company.util;

import java.util.Locale;

/**
 * Money amounts, kept in cents.
 */
public final class MoneyUtils {

    private MoneyUtils() {
    }

    /** 1234 cents gives "12.34". */
    public static String format(int cents) {
        int abs = Math.abs(cents);
        return String.format(Locale.US, "%s%d.%02d", cents < 0 ? "-" : "", abs / 100, abs % 100);
    }
}
