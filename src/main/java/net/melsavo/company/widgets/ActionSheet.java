/*
 * Builds a bottom-anchored, full-width dialog with one centered text row per item plus a final
 * cancel row. Callers set the items and listener, then call show, which builds the dialog on first
 * use. Later show calls reuse that dialog, so items set after the first show do not appear unless
 * build runs again. Tapping any row dismisses the dialog, and item rows then report their index to
 * the listener.
 */
package net.melsavo.company.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet {

    public interface ActionSheetListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    /**
     * Starts empty, so build without setItems yields only the cancel row. setItems stores the
     * given list itself, and a null list makes build throw.
     */
    private List<String> items = new ArrayList<String>();
    private ActionSheetListener listener;
    private Dialog dialog;

    public ActionSheet(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void build() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            // Copies the loop index into a final local so each lambda captures its own position.
            final int position = i;
            content.addView(row(items.get(i), () -> {
                // dialog is read only when the row is tapped, after it is assigned below, so the
                // lambda sees the built dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }));
        }
        // Cancel only dismisses and never calls the listener.
        content.addView(row(activity.getString(android.R.string.cancel), () -> dialog.dismiss()));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // getWindow can return null; the bottom gravity and full-width layout are then skipped.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView row(String text, Runnable onClick) {
        TextView row = new TextView(activity);
        // Converts 14 dp to pixels: for example, density 2.0 gives 28 px, and the int cast
        // truncates any fraction.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        row.setOnClickListener(v -> onClick.run());
        return row;
    }

    public void show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    /**
     * Does nothing before the first show or build, because dialog is still null then.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
