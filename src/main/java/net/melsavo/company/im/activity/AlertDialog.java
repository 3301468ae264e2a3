/*
 * Activity styled as a dialog that shows a title and message taken from intent extras. ok finishes
 * with RESULT_OK. cancel finishes without setting a result, so the caller sees RESULT_CANCELED.
 * Both take a View, the signature of click handlers.
 */
package net.melsavo.company.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.melsavo.company.R;

public class AlertDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is created with dialog
        // styling.
        setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog_im);

        TextView titleView = (TextView) findViewById(R.id.im_alert_title);
        String title = getIntent().getStringExtra("title");
        // Without a "title" extra the layout's own title text stays.
        if (title != null) {
            titleView.setText(title);
        }
        // "titleIsCancel" set to true hides the title row, even when a title was passed.
        titleView.setVisibility(getIntent().getBooleanExtra("titleIsCancel", false) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.im_alert_message)).setText(getIntent().getStringExtra("msg"));
        // The cancel button is hidden unless the "cancel" extra is true.
        findViewById(R.id.im_alert_cancel).setVisibility(
                getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
    }

    public void ok(View view) {
        setResult(RESULT_OK);
        finish();
    }

    public void cancel(View view) {
        finish();
    }
}
