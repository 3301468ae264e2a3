/*
 * Provides two static checks: whether the device has a connected active network, and whether
 * AppContext holds both an access key and a current member.
 */
package net.melsavo.company.im.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.bases.AppContext;

public final class LoginChecker {
    private LoginChecker() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLoggedIn(Context context) {
        AppContext appContext = AppContext.getInstance();
        // Both parts must hold, so a non-empty key with a null member reports false.
        return StringUtils.isNotEmpty(appContext.getAccessKey()) && appContext.getCurrentMember() != null;
    }
}
