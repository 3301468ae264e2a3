/*
 * Checks that BaseWebViewActivity, given a URL extra, loads that URL in its WebView with extra
 * query parameters appended. It also checks that only those HttpManager cookies whose domain
 * matches the page's host are copied into the WebView CookieManager.
 */
package net.melsavo.company.bases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.easybuild.android.http.HttpManager;

import net.melsavo.company.NativeTestBase;
import net.melsavo.company.R;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BaseWebViewActivityTest extends NativeTestBase {

    // The page gets the common parameters and only this host's session cookies
    @Test
    public void opensUrlWithCommonParamsAndSessionCookies() throws Exception {
        signIn("13800000001");
        // Clearing first leaves exactly the two cookies added below, so the expected cookie string
        // for the page is just SID=v.
        HttpManager.cookieStore.clear();
        // The first cookie's domain is the host the test expects the server URL to use, and the
        // second is a foreign domain that must not reach the WebView.
        for (String[] c : new String[][] {{"SID", "127.0.0.1"}, {"OTHER", "example.com"}}) {
            BasicClientCookie cookie = new BasicClientCookie(c[0], "v");
            cookie.setDomain(c[1]);
            HttpManager.cookieStore.addCookie(cookie);
        }
        String url = server.baseUrl() + "/h/banner/1.shtml?id=1";
        BaseWebViewActivity a = Robolectric.buildActivity(BaseWebViewActivity.class,
                new Intent().putExtra(BaseWebViewActivity.URL_INTENT_KEY, url)).setup().get();
        String loaded = shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The URL already carries a query, so the appended parameters must start with & rather
        // than ?.
        assertTrue(loaded, loaded.startsWith(url + "&"));
        assertTrue(loaded, loaded.contains("accessKey=" + AppContext.getInstance().getAccessKey()));
        assertTrue(loaded, loaded.contains("platform=android"));
        assertEquals("SID=v", CookieManager.getInstance().getCookie(url));
    }
}
