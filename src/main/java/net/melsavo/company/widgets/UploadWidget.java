package net.melsavo.company.widgets;

import org.json.JSONObject;

/**
 * Holder of the upload callback.
 */
public interface UploadWidget {

    /** Called on the main thread when an upload ends. */
    interface UploadListener {
        void onUploadSuccess(JSONObject result);

        void onUploadFailed(String message);
    }
}
