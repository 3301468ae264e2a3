/*
 * Receives upload success and failure callbacks from the upload widget; neither callback changes
 * any state.
 */
package net.melsavo.company.share.activity;

import org.json.JSONObject;

import net.melsavo.company.widgets.UploadWidget;

class PhotoUploadListener implements UploadWidget.UploadListener {

    PhotoUploadListener(PublishTimelineActivity activity) {
    }

    @Override
    public void onUploadSuccess(JSONObject result) {
    }

    @Override
    public void onUploadFailed(String message) {
    }
}
