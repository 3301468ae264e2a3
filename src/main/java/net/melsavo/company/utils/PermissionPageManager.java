/*
 * Opens the system app-details settings screen for this app, where the user can grant permissions
 * by hand.
 */
package net.melsavo.company.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionPageManager {

    private final Context context;

    public PermissionPageManager(Context context) {
        this.context = context;
    }

    public void jumpToPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // This flag is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
