package net.melsavo.company.share.activity;

import org.json.JSONObject;

import net.melsavo.company.widgets.UploadWidget;

/** Kept by the publisher but never handed to an upload: the uploads go through CoreService. */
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
