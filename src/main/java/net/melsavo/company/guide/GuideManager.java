/*
 * Shows a one-time guide dialog for each GuideType and remembers in AppContext, under the key
 * "guided_" plus the enum name, that it has been shown. showGuide sets the flag before it builds
 * the dialog. The dialog holds a single padded TextView, and tapping the text dismisses it. Any
 * dismissal notifies the optional listener.
 */
package net.melsavo.company.guide;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import net.melsavo.company.R;
import net.melsavo.company.bases.AppContext;

public final class GuideManager {

    public enum GuideType {
        share_message(R.string.guide_share_message_foundation);

        final int textRes;

        GuideType(int textRes) {
            this.textRes = textRes;
        }
    }

    public interface GuideListener {
        void onGuideDismissed();
    }

    private GuideManager() {
    }

    public static boolean isGuided(GuideType type) {
        AppContext context = AppContext.getInstance();
        // If AppContext is unavailable, every type counts as not guided, and showGuide also cannot
        // store the flag.
        return context != null && context.getBoolean(key(type), false);
    }

    public static void showGuide(Activity activity, GuideType type, final GuideListener listener) {
        if (isGuided(type) || activity.isFinishing()) {
            return;
        }
        AppContext context = AppContext.getInstance();
        if (context != null) {
            // The flag is written before the dialog appears, so a guide that is closed by leaving
            // the activity still counts as seen.
            context.putBoolean(key(type), true);
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(activity);
        // The padding is 24dp in pixels; at density 2 that is 48px on each side.
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(type.textRes);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        // This runs on every dismissal path, including a tap on the text, the back key or a
        // cancel. It does not run only when the text is tapped.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onGuideDismissed();
            }
        });
        dialog.show();
    }

    private static String key(GuideType type) {
        // The key comes from the enum constant's name, so renaming a constant loses its stored
        // flag.
        return "guided_" + type.name();
    }
}
