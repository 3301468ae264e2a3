/*
 * Shows a download prompt that cannot be dismissed by an outside touch. Its button starts
 * DownLoadService with the download_url extra this activity was launched with, then disables
 * itself so a second tap does not start the service again.
 */
package net.melsavo.company.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.melsavo.company.R;
import net.melsavo.company.service.DownLoadService;

public class DownLoadDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        setFinishOnTouchOutside(false);
        final String url = getIntent().getStringExtra("download_url");
        findViewById(R.id.download_button).setOnClickListener(v -> {
            Intent intent = new Intent(this, DownLoadService.class);
            intent.putExtra("download_url", url);
            startService(intent);
            v.setEnabled(false);
        });
    }

    /**
     * The empty body has no super call, so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
