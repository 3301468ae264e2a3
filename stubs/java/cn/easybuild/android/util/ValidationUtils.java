// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): input checks.
package cn.easybuild.android.util;

public final class ValidationUtils {

    private ValidationUtils() {
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
