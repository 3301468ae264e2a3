/*
 * Keeps at most one progress dialog for the whole app in a static field, so showDialog first
 * dismisses any earlier dialog and a new call replaces it rather than stacking.
 */
package net.melsavo.company.base;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogHelper {

    private static ProgressDialog dialog;

    public static void showDialog(Activity activity, int msgRes) {
        dismissDialog();
        // A null or finishing activity ends up with no dialog at all, because the earlier one was
        // already dismissed above.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(msgRes));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
