/*
 * Lets the activity observe each URL the WebView is about to open; returning false leaves the
 * WebView to load it itself.
 */
package net.melsavo.company.bases;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BaseWebViewClient extends WebViewClient {

    private final BaseWebViewActivity activity;

    BaseWebViewClient(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.onUrlLoading(view, url);
        return false;
    }
}
