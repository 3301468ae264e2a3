package net.melsavo.company.utils;

import android.widget.Toast;

import net.melsavo.company.MainApplication;

/**
 * Short toasts with the application context.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(MainApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
