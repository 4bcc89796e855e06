/*
 * Checks the web pages that CommonWebActivity and MainActivity's pager host over BaseWebView. It
 * covers the headers and cookies each load carries, pull-to-refresh, the title, the error view
 * with retry, link and custom-scheme handling, and downloads. No real page loads under
 * Robolectric, so tests call the WebView's installed WebViewClient, WebChromeClient and
 * DownloadListener directly through its shadow. They then read back what the shadow recorded. The
 * static helpers open and pageAt are also used by FileUploadTest to reach the same pages.
 */
package com.zenlenia.ai.base;

import static com.zenlenia.ai.ApiServerListener.KNOWN_PASSWORD;
import static com.zenlenia.ai.ApiServerListener.KNOWN_PHONE;
import static com.zenlenia.ai.TestSupport.click;
import static com.zenlenia.ai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zenlenia.ai.R;
import com.zenlenia.ai.TestSupport;
import com.zenlenia.ai.activity.CommonWebActivity;
import com.zenlenia.ai.activity.MainActivity;
import com.zenlenia.ai.request.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Web pages in CommonWebActivity, WebFragment and PageFragment over BaseWebView. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * A sub-page of the h5 site, so the loaded url differs from the pager pages' urls.
     */
    private static final String PAGE = ApiClient.h5Url + "/works";
    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * setup() runs create, start and resume, so the page has already issued its load when this
     * returns; refresh sets whether pull-to-refresh is on.
     */
    static CommonWebActivity open(String url, boolean refresh) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CommonWebActivity.class)
                .putExtra(CommonWebActivity.COMMON_WEB_URL, url).putExtra(CommonWebActivity.COMMON_ENABLE_REFRESH, refresh);
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    /**
     * Finds the platform WebView by R.id.webview under the given view, usually an activity's decor
     * view; the BaseWebView wrappers use other ids.
     */
    static WebView webViewOf(View page) {
        return page.findViewById(R.id.webview);
    }

    private static void assertAppHeaders(WebView webView, String url) {
        // Only the most recent load is checked, so the headers must belong to this url's load.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        assertEquals("AI_ANDROID", headers.get("X-App-Platform"));
        assertEquals("a_app_guanwang", headers.get("X-App-Channel"));
        // The device name is whatever the Robolectric environment reports; the device id is only
        // required to be non-empty.
        assertEquals("robolectric", headers.get("X-Device-Name"));
        assertFalse(headers.get("X-Device-ID").isEmpty());
    }

    @Test
    public void pagesLoadWithTheAppsHeadersAndCookies() {
        // Logging in first gives the cookie jar a session to copy into the page's cookies.
        TestSupport.logIn(KNOWN_PHONE, KNOWN_PASSWORD);
        CommonWebActivity activity = open(PAGE, false);
        assertAppHeaders(webViewOf(activity.getWindow().getDecorView()), PAGE);
        String cookies = CookieManager.getInstance().getCookie(PAGE);
        assertTrue(cookies, cookies.contains("X-App-Platform=AI_ANDROID"));
        assertTrue(cookies, cookies.contains("X-Channel=a_app_guanwang"));
        assertTrue(cookies, cookies.contains("SESSION="));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's home and package pages must load with the same headers as
        // CommonWebActivity.
        assertAppHeaders(pageAt(main, ApiClient.h5Url).getmWebView(), ApiClient.h5Url);
        assertAppHeaders(pageAt(main, ApiClient.h5Url + "/package").getmWebView(), ApiClient.h5Url + "/package");
    }

    /** The page of MainActivity's pager that loaded the url. */
    static BaseWebView pageAt(MainActivity main, String url) {
        // Scans only the pager's attached children, so a page the pager has not created yet is not
        // found.
        android.view.ViewGroup pager = main.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            BaseWebView page = pager.getChildAt(i).findViewById(R.id.web_view);
            // Children without a BaseWebView under R.id.web_view are skipped, and the match uses
            // the last url that page loaded.
            if (page != null && url.equals(shadowOf(page.getmWebView()).getLastLoadedUrl())) return page;
        }
        // No child loaded the url, so the test fails here rather than handing back null.
        throw new AssertionError("no page loaded " + url);
    }

    @Test
    public void pullToRefreshReloadsWithCookies() {
        CommonWebActivity activity = open(PAGE, true);
        // Clearing all cookies first means their return can only come from the refresh path
        // setting them again.
        CookieManager.getInstance().removeAllCookies(null);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // A delay of 0 starts the refresh at once, with the header animation and the reload it
        // triggers.
        refresh.autoRefresh(0);
        // Waits until the reload has written the page's cookies back.
        waitFor("the reload", () -> CookieManager.getInstance().getCookie(PAGE) != null);
        assertEquals(PAGE, shadowOf(webViewOf(activity.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void titleErrorViewAndRetry() {
        CommonWebActivity activity = open(PAGE, false);
        WebView webView = webViewOf(activity.getWindow().getDecorView());
        View errorView = activity.findViewById(R.id.exception_view);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "作品");
        assertEquals("作品", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        // A failing sub-resource, not the main frame, must leave the page showing.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(PAGE, false), error());
        assertEquals(View.GONE, errorView.getVisibility());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(PAGE, true), error());
        // A main-frame failure shows the error view and hides the WebView behind it.
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Tapping the error view hides it and reloads exactly once.
        click(errorView);
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // A page whose title reads as a 404 also counts as failed and shows the error view.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "404 Not Found");
        assertEquals(View.VISIBLE, errorView.getVisibility());

        click(activity, R.id.back_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksAfterLoadOpenANewPageAppSchemesOpenTheApp() {
        CommonWebActivity activity = open(PAGE, false);
        WebView webView = webViewOf(activity.getWindow().getDecorView());
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        String link = ApiClient.h5Url + "/detail";
        // Before onPageFinished, links return false, so the WebView follows them itself during the
        // first load.
        assertFalse("still loading", client.shouldOverrideUrlLoading(webView, link));
        client.onPageFinished(webView, PAGE);
        // After loading, a link to the current url stays in place.
        assertFalse("the same page", client.shouldOverrideUrlLoading(webView, PAGE));
        // Any other http link returns true and opens in a new CommonWebActivity carrying that url.
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra(CommonWebActivity.COMMON_WEB_URL));

        // A custom scheme that no installed app handles shows the expected toast and starts
        // nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, "bilibili://video/1"));
        assertEquals("您没有安装这个应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Registers a handler for ACTION_VIEW on the scheme, so the same kind of link now
        // resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://")), handler("com.example.myapp"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "myapp://open?id=1"));
        // The full link, with its query, is passed on as the started intent's data.
        assertEquals("myapp://open?id=1", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadsOpenABrowserChooser() {
        CommonWebActivity activity = open(PAGE, false);
        WebView webView = webViewOf(activity.getWindow().getDecorView());
        String file = ApiClient.h5Url + "/file.zip";
        // No browsable handler is registered yet, so the download shows the expected toast instead
        // of starting anything.
        shadowOf(webView).getDownloadListener().onDownloadStart(file, "", "", "application/zip", 10);
        assertEquals("链接错误或无浏览器", ShadowToast.getTextOfLatestToast());

        // The resolver must match the intent the download builds: ACTION_VIEW on the file url with
        // CATEGORY_BROWSABLE.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(file)).addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, handler("com.example.browser"));
        shadowOf(webView).getDownloadListener().onDownloadStart(file, "", "", "application/zip", 10);
        // The download is wrapped in a chooser whose EXTRA_INTENT carries the file url.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(file, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    /**
     * Minimal ResolveInfo naming a package and an activity in it, enough for the package manager
     * to report a handler.
     */
    private static ResolveInfo handler(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    /**
     * Fixed GET request with no redirect and no gesture; only the url and whether it is the main
     * frame vary.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * A host-lookup failure, the same for every onReceivedError call here.
     */
    private static WebResourceError error() {
        return new WebResourceError() {
            @Override public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }
}
