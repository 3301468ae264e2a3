/*
 * Handles the outcome of an image upload for the credit screen. The loading indicator is hidden in
 * both cases, a returned url becomes the new background image, and a failure shows its message.
 */
package net.melsavo.company.member.activity;

import org.json.JSONObject;

import net.melsavo.company.widgets.FileUploader;

class CreditUploadListener implements FileUploader.UploadListener {

    private final MyCreditActivity activity;

    CreditUploadListener(MyCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadSuccess(JSONObject result) {
        activity.hideLoading();
        try {
            // Without a non-empty url field, the screen is left unchanged.
            if (activity.hasNonEmptyField(result, "url")) {
                activity.uploadedUrl = result.getString("url");
                activity.backgroundResultUrl = activity.uploadedUrl;
                activity.backgroundImage.setImageUrl(activity.uploadedUrl);
            }
        } catch (Exception e) {
            // Any error while reading the result is shown as a toast instead of being thrown.
            activity.showToast(e.getMessage());
        }
    }

    @Override
    public void onUploadFailed(String message) {
        activity.hideLoading();
        activity.showToast(message);
    }
}
