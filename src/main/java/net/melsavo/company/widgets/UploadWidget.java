/*
 * Declares only the callback pair that FileUploader uses to report an upload's parsed JSON result
 * or its failure message.
 */
package net.melsavo.company.widgets;

import org.json.JSONObject;

public interface UploadWidget {

    interface UploadListener {
        void onUploadSuccess(JSONObject result);

        void onUploadFailed(String message);
    }
}
