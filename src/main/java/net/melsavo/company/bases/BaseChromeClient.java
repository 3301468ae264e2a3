/*
 * Mirrors a WebView's load progress onto the owning activity's progress bar, hiding the bar once
 * progress reaches 100 and showing it below that.
 */
package net.melsavo.company.bases;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BaseChromeClient extends WebChromeClient {

    private final BaseWebViewActivity activity;

    BaseChromeClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A null bar leaves nothing to update, so the callback does nothing then.
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(newProgress);
            activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
