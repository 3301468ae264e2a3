/*
 * Builds and shows a two-button confirm dialog, with overloads that fill in default OK and Cancel
 * labels or merge separate listeners into one. Every overload ends in the last one, which routes
 * both buttons through a single click handler to a ConfirmListener.
 */
package net.melsavo.company.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

public final class DialogUtils {

    /**
     * Every callback is a no-op, so a subclass overrides only the ones it needs.
     */
    public abstract static class ConfirmListener {
        public void onPositive(Dialog dialog, View target) {
        }

        public void onNegative(Dialog dialog, View target) {
        }

        public void onClick(int which) {
        }
    }

    private DialogUtils() {
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message,
            ConfirmListener listener, boolean cancelable) {
        // Labels come from the platform's ok and cancel strings, and no cancel listener is set.
        return showConfirmDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), listener, null, cancelable);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message,
            final ConfirmListener positive, final ConfirmListener negative, boolean cancelable) {
        // The merged listener forwards onPositive to positive and onNegative to negative only, and
        // does not forward onClick. The listener for whichever button is pressed must be non-null.
        return showConfirmDialog(context, title, message, new ConfirmListener() {
            @Override
            public void onPositive(Dialog dialog, View view) {
                positive.onPositive(dialog, view);
            }

            @Override
            public void onNegative(Dialog dialog, View view) {
                negative.onNegative(dialog, view);
            }
        }, cancelable);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message,
            String positiveText, String negativeText, final ConfirmListener listener,
            DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        DialogInterface.OnClickListener click = (d, which) -> {
            if (listener == null) {
                return;
            }
            AlertDialog dialog = (AlertDialog) d;
            // Any button other than positive, which here can only be the negative one, goes to
            // onNegative; onClick then runs for both.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onPositive(dialog, dialog.getButton(which));
            } else {
                listener.onNegative(dialog, dialog.getButton(which));
            }
            listener.onClick(which);
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, click)
                .setNegativeButton(negativeText, click)
                .setOnCancelListener(cancelListener);
        // An empty or null title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }
}
