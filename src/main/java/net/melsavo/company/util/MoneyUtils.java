/*
 * Formats a cent amount as units with two decimals; for example, -1234 gives -12.34 and 5 gives
 * 0.05.
 */
package net.melsavo.company.util;

import java.util.Locale;

public final class MoneyUtils {

    private MoneyUtils() {
    }

    public static String format(int cents) {
        int abs = Math.abs(cents);
        return String.format(Locale.US, "%s%d.%02d", cents < 0 ? "-" : "", abs / 100, abs % 100);
    }
}
