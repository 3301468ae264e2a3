/*
 * Uploads one file on a new background thread and reports the outcome to the listener on the main
 * thread: the server's JSON object on success, or the exception message on any failure. Each
 * upload call starts its own thread, and results of parallel uploads may arrive in any order.
 */
package net.melsavo.company.widgets;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import cn.easybuild.android.http.HttpManager;

public class FileUploader {

    public interface UploadListener extends UploadWidget.UploadListener {
    }

    private final UploadWidget.UploadListener listener;

    public FileUploader(UploadWidget.UploadListener listener) {
        this.listener = listener;
    }

    public void upload(final String url, final Map<String, ?> params, final String filePath, final String field) {
        // The Handler is bound to the main looper, so listener callbacks run on the UI thread
        // whatever thread calls upload.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JsonElement answer = HttpManager.upload(url, params, field, new File(filePath));
                // A reply that is not a JSON object, such as an array, becomes an empty JSONObject
                // instead of failing.
                final JSONObject result = new JSONObject(answer.isJsonObject() ? answer.toString() : "{}");
                main.post(() -> listener.onUploadSuccess(result));
            } catch (final Exception e) {
                main.post(() -> listener.onUploadFailed(e.getMessage()));
            }
        }, "file-uploader").start();
    }
}
