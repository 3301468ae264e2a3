package net.melsavo.company.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView set-up shared by the screens that show HTML.
 */
public final class WebUtils {

    private WebUtils() {
    }

    /** JavaScript and DOM storage on, pages fit the width; a null client keeps links in the view. */
    public static void setup(WebView webView, WebViewClient client) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(client != null ? client : new WebViewClient());
    }
}
