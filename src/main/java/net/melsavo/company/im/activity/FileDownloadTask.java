/*
 * Runnable that downloads a file message's remote URL into activity.localFile with the given
 * request headers, showing progress on activity.progressBar. It then opens the file with an
 * ACTION_VIEW intent and finishes the activity. run does blocking network I/O, so it must not run
 * on the main thread, and all UI work is posted with runOnUiThread. On any IOException the partial
 * file is deleted, a toast is shown and the activity finishes.
 */
package net.melsavo.company.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.easemob.chat.FileMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import net.melsavo.company.R;

class FileDownloadTask implements Runnable {

    /**
     * This authority must match a FileProvider declared for the app; otherwise getUriForFile
     * throws IllegalArgumentException and open falls back to a file URI.
     */
    private static final String FILE_PROVIDER = "net.melsavo.company.uikit.fileprovider";

    private final ShowNormalFileActivityIM activity;
    private final FileMessageBody body;
    private final Map<String, String> headers;

    FileDownloadTask(ShowNormalFileActivityIM activity, FileMessageBody body, Map<String, String> headers) {
        this.activity = activity;
        this.body = body;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            download();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    open();
                }
            });
        } catch (IOException e) {
            // Deleting here means a failed download leaves no truncated file at localFile.
            activity.localFile.delete();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, R.string.im_download_failed, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            });
        }
    }

    private void download() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(body.getRemoteUrl()).openConnection();
        try {
            // Headers must be set before getResponseCode, which sends the request; setting them
            // afterwards throws.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // A non-200 response becomes an IOException and takes the same failure path, for
            // example "HTTP 404".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength returns -1 when the length is unknown, and the progress then stays
            // at 0.
            final long total = conn.getContentLength();
            File parent = activity.localFile.getParentFile();
            // The result of mkdirs is ignored. If it fails, FileOutputStream throws
            // FileNotFoundException, which is an IOException.
            if (parent != null) {
                parent.mkdirs();
            }
            // try-with-resources closes both streams before the finally block disconnects.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(activity.localFile)) {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // done*100 is computed in long, so large files do not overflow: 50000 of
                    // 200000 bytes gives 25.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // One progress update is posted for each buffer read, up to 8192 bytes each.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.progressBar.setProgress(percent);
                        }
                    });
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private void open() {
        File file = activity.localFile;
        Uri uri;
        try {
            // This also throws IllegalArgumentException when the file lies outside the provider's
            // configured paths, which leads to the same fallback.
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        String name = body.getFileName() != null ? body.getFileName() : file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(Uri.encode(name)).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(activity, R.string.im_no_app_to_open, Toast.LENGTH_SHORT).show();
        }
        // The screen finishes whether or not a viewer opened.
        activity.finish();
    }
}
