/*
 * Checks a fixed set of permissions, asks the system only for those not yet granted, and turns the
 * answer into one callback. filterDeniedPermissions fills the denied list that requestPermissions
 * sends, so it must run first; checkAndRequest does both.
 */
package net.melsavo.company.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    public interface PermissionCallback {
        void onAllGranted();

        void onPermissionDenied(String perm);

        void onRetryRequested();
    }

    private static final int REQUEST_CODE = 0x100;

    private final Activity activity;
    private final String[] permissions;
    private final List<String> denied = new ArrayList<>();
    private PermissionCallback callback;

    public PermissionRequester(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public int filterDeniedPermissions() {
        denied.clear();
        for (String perm : permissions) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        return denied.size();
    }

    public void requestPermissions() {
        // Runtime requests exist only from Android 6.0 on, and with nothing denied no dialog is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void checkAndRequest() {
        if (filterDeniedPermissions() > 0) {
            requestPermissions();
        } else if (callback != null) {
            callback.onAllGranted();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // The first refused permission decides the outcome. If the system would still show a
        // rationale, the user is offered a retry; otherwise it counts as denied, and later results
        // are not checked. Empty arrays, as on a cancelled request, fall through to onAllGranted.
        for (int i = 0; i < perms.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (activity.shouldShowRequestPermissionRationale(perms[i])) {
                    callback.onRetryRequested();
                } else {
                    callback.onPermissionDenied(perms[i]);
                }
                return;
            }
        }
        callback.onAllGranted();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with this code re-runs the whole check, so permissions granted elsewhere in the
        // meantime are picked up.
        if (requestCode == REQUEST_CODE) {
            checkAndRequest();
        }
    }
}
