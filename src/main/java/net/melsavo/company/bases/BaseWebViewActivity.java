/*
 * Hosts a WebView set up for JavaScript, DOM storage, wide viewport and zoom, and loads either a
 * URL passed in the launching intent or an HTML string. It wires in a chrome client and a view
 * client, both built with this activity. Before each URL load, the cookies in HttpManager's cookie
 * store whose domain matches the target host are copied into the WebView's cookie manager, and the
 * app's common parameters are appended to the URL. The scroll bar and display-zoom setters only
 * work if called before onCreate runs, while the other setWeb setters only act once onCreate has
 * created the WebView. The back key walks the page history before leaving the activity.
 */
package net.melsavo.company.bases;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.melsavo.company.R;

import org.apache.http.cookie.Cookie;

import cn.easybuild.android.http.HttpManager;
import cn.easybuild.android.log.Logger;
import cn.easybuild.android.util.StringUtils;

/**
 * desc: 			基础的WebViewActivity
 */
public class BaseWebViewActivity extends BaseActivity {

    private static final String TAG = BaseWebViewActivity.class.getSimpleName();

    public static final String URL_INTENT_KEY = "url";
    public static final String TITLE_INTENT_KEY = "title";
    public static final String HTML_KEY = "html";

    private WebView webView;
    private String url;

    /**
     * Null means not set, and onCreate then hides this scroll bar; the same holds for the
     * horizontal flag below. A value only counts if it is set before onCreate reads it.
     */
    private Boolean verticalScrollBarEnabled;

    private Boolean horizontalScrollBarEnabled;

    /**
     * This is read once, in onCreate, on API 11 and later; changing it afterwards through
     * setWebDisplayZoomControls does not reach an existing WebView.
     */
    private Boolean displayZoomControls = false;
    ProgressBar progressBar;

    public void setVerticalScrollBarEnabled(Boolean verticalScrollBarEnabled) {
        this.verticalScrollBarEnabled = verticalScrollBarEnabled;
    }

    public void setHorizontalScrollBarEnabled(Boolean horizontalScrollBarEnabled) {
        this.horizontalScrollBarEnabled = horizontalScrollBarEnabled;
    }

    /**
     * 获得Layout的Id
     */
    protected int getLayoutId() {
        return R.layout.webview_fragment;
    }

    /**
     * Both clients are built when this activity is constructed, so they already exist when
     * onCreate attaches them.
     */
    private WebChromeClient chromeClient = new BaseChromeClient(this);
    private WebViewClient webViewClient = new BaseWebViewClient(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        webView = (WebView) findViewById(R.id.web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // setDisplayZoomControls exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= 11 && this.displayZoomControls != null) {
            //noinspection ConstantConditions
            webView.getSettings().setDisplayZoomControls(this.displayZoomControls);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // 支持js的DOM存储模式
        webView.getSettings().setDomStorageEnabled(true);

        if (verticalScrollBarEnabled != null) {
            webView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        } else {
            webView.setVerticalScrollBarEnabled(false);
        }

        if (horizontalScrollBarEnabled != null) {
            webView.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
        } else {
            webView.setHorizontalScrollBarEnabled(false);
        }

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        progressBar = (ProgressBar) findViewById(R.id.webview_progress);

        // A missing or empty url extra loads nothing; a subclass can then call loadUrl or loadHtml
        // itself.
        url = getIntent().getStringExtra(URL_INTENT_KEY);
        if (StringUtils.isNotEmpty(url)) {
            loadUrl(url);
        }

        String title = getIntent().getStringExtra(TITLE_INTENT_KEY);
        if (StringUtils.isNotEmpty(title)) {
            setTitleText(title);
        }
    }

    /**
     * 加载页面
     *
     * @param url url地址
     */
    public void loadUrl(String url) {
        // Calls made before onCreate has found the WebView, or with an empty URL, are ignored.
        if (this.webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // 将cookie同步到WebView
        syncCookies(this, url);

        // The URL that is actually loaded carries ApiHelper's common parameters in addition to the
        // caller's URL.
        String loadUrl = StringUtils.appendParams(url,
                ApiHelper.getCommonParams(null), true);

        webView.loadUrl(loadUrl);
    }

    /**
     * 加载HTML文本数据
     *
     * @param html html文本
     */
    protected void loadHtml(String html) {
        if (this.webView == null || TextUtils.isEmpty(html)) {
            return;
        }
        // No base URL is given, so relative links and resources inside the HTML have nothing to
        // resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * 子类可覆盖的回调，默认不做任何处理
     */
    protected void onUrlLoading(View view, String url) {

    }

    public void setWebInitialScale(int scalePercentage) {
        if (webView != null) {
            webView.setInitialScale(scalePercentage);
        }
    }

    public void setWebUseWideViewPort(boolean use) {
        if (webView != null) {
            webView.getSettings().setUseWideViewPort(use);
        }
    }

    public void setWebLoadWithOverviewMode(boolean use) {
        if (webView != null) {
            webView.getSettings().setLoadWithOverviewMode(use);
        }
    }

    public void setWebBuiltInZoomControls(boolean use) {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(use);
        }
    }

    /**
     * This only stores the flag; it affects a WebView only when set before onCreate.
     */
    public void setWebDisplayZoomControls(boolean use) {
        displayZoomControls = use;
    }

    /**
     * 将保存的cookie同步给WebView
     */
    protected void syncCookies(Context context, String url) {
        // createInstance has to run before CookieSyncManager.getInstance is called in the loop,
        // which otherwise throws IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (HttpManager.cookieStore != null
                && HttpManager.cookieStore.getCookies() != null) {
            List<Cookie> cookies = HttpManager.cookieStore.getCookies();
            String host = Uri.parse(url).getHost();
            Cookie sessionCookie;
            for (Iterator<?> it = cookies.iterator(); it.hasNext(); ) {
                sessionCookie = (Cookie) it.next();
                // Cookies for other domains are skipped, so a page only receives cookies meant for
                // its own host.
                if (!domainMatches(host, sessionCookie.getDomain())) {
                    continue;
                }
                // Only the name, value and domain are passed on; the stored cookie's path, expiry
                // and secure flag are not carried into the WebView.
                String cookieString = sessionCookie.getName()
                        + "=" + sessionCookie.getValue()
                        + "; domain="
                        + sessionCookie.getDomain();

                // 日志中不输出cookie的值
                Logger.debug(TAG, sessionCookie.getName()
                        + "; domain="
                        + sessionCookie.getDomain());
                // The cookie is set against the page URL, and sync pushes it to storage after
                // every single cookie.
                cookieManager.setCookie(url, cookieString);

                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * Compares a host with a cookie domain, ignoring case and a leading dot. Example: host
     * "api.host.test" with domain ".host.test" gives "host.test" and matches through the
     * ".host.test" suffix, while "myhost.test" fails because the suffix needs a dot boundary. An
     * empty host or domain, or a domain that is only ".", never matches.
     */
    private static boolean domainMatches(String host, String domain) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        return d.length() > 0 && (h.equals(d) || h.endsWith("." + d));
    }

    /**
     * 获取默认的标题
     */
    protected String getDefaultTitle() {
        return null;
    }

    /**
     * 设置web缓存模式
     */
    protected void setWebCacheMode(int cacheMode) {
        if (webView != null) {
            webView.getSettings().setCacheMode(cacheMode);
        }
    }

    /**
     * 获得WebView实体
     */
    protected WebView getWebView() {
        return webView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView's history while there is any; only at the first page does
        // it fall through to the default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // destroy releases the WebView's resources; webView stays null if onCreate never got as
        // far as finding it.
        if (webView != null) {
            webView.destroy();
        }
    }
}
