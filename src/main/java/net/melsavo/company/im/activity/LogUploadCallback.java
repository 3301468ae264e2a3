/*
 * Reports a log upload on DiagnoseActivityIM. Progress rewrites the progress dialog's message, and
 * success or error dismisses the dialog and shows a result toast. Every UI change is posted with
 * runOnUiThread, so these callbacks can arrive on any thread.
 */
package net.melsavo.company.im.activity;

import android.widget.Toast;

import com.easemob.EMCallBack;

import net.melsavo.company.R;

class LogUploadCallback implements EMCallBack {

    private final DiagnoseActivityIM activity;

    LogUploadCallback(DiagnoseActivityIM activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        finish(R.string.im_log_upload_ok);
    }

    @Override
    public void onError(int code, String message) {
        finish(R.string.im_log_upload_failed);
    }

    @Override
    public void onProgress(final int progress, String status) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The percentage fills the im_log_uploading placeholder, so a progress of 40 shows
                // that text with 40 in it.
                activity.progressDialog.setMessage(activity.getString(R.string.im_log_uploading, progress));
            }
        });
    }

    /**
     * Both outcomes end here: the dialog is dismissed first, then the result toast appears.
     */
    private void finish(final int messageRes) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
