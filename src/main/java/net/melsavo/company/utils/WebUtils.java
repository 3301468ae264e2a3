/*
 * Configures a WebView for ordinary pages: JavaScript and DOM storage are on, and a wide viewport
 * with overview mode makes pages fit the width.
 */
package net.melsavo.company.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebUtils {

    private WebUtils() {
    }

    public static void setup(WebView webView, WebViewClient client) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A null client becomes a default one, so links open inside the WebView.
        webView.setWebViewClient(client != null ? client : new WebViewClient());
    }
}
