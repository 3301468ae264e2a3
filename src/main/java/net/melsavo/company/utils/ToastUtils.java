/*
 * Shows short toasts in two ways. An instance keeps the application context, so no Activity is
 * held; the static call uses the app-wide context.
 */
package net.melsavo.company.utils;

import android.content.Context;
import android.widget.Toast;

import net.melsavo.company.MainApplication;

public class ToastUtils {

    private final Context context;

    private ToastUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToastUtils getInstance(Context context) {
        // Builds a new instance on each call.
        return new ToastUtils(context);
    }

    public void show(int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        Toast.makeText(MainApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
