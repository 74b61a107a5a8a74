/*
 * Opens pages in the web container of a started app and checks how they are shown and closed, how
 * navigations are routed, which JS APIs a page outside the app's domain is refused and when remote
 * debugging is turned on. Pages are opened through the WebContainerService, the Flutter route
 * /fragment/web or a push click. JsPageDriver then wraps the shown fragment and plays script calls
 * against its bridge. The shadow class records the debugging flag the container asks for.
 */
package com.uc.platform.webcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.uc.base.jssdk.JSApiResult;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.router.FlutterRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

/** A web page opened in the container of a started app, and how it closes. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void openUrlShowsThePageAndBackClosesIt() throws Exception {
        // start() is chained into open, so the container service is registered before the URL is
        // opened.
        JsPageDriver page = JsPageDriver.open(app.start(), "https://example.org/a");
        assertEquals("https://example.org/a", shadowOf(page.webView).getLastLoadedUrl());
        ViewGroup toolbar = page.fragment.getView().findViewById(WebContainerResources.IdRes.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // Every image button on the toolbar is clicked; the test then only needs the activity to
        // be finishing, whichever button did it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(page.fragment.requireActivity().isFinishing());
    }

    @Test
    public void routeArgumentsSetTitleAndHideToolbarAndWindowCloseClosesThePage() throws Exception {
        app.start();
        // Both spellings of false must hide the top bar, so the same route is run once with the
        // word and once with 0.
        for (String needTopBar : new String[]{"false", "0"}) {
            Map<String, Object> args = new HashMap<>();
            args.put("url", "https://example.org/b");
            args.put("title", "Hello");
            args.put("needTopBar", needTopBar);
            // Routing puts the url, title and needTopBar arguments on the page, which the checks
            // below read back from the views.
            FlutterRouter.route(new AppContextImpl(), "/fragment/web", args);
            JsPageDriver page = JsPageDriver.shown(app);
            View root = page.fragment.getView();
            assertEquals("Hello", ((TextView) root.findViewById(WebContainerResources.IdRes.tv_title)).getText().toString());
            assertEquals(View.GONE, root.findViewById(WebContainerResources.IdRes.toolbar).getVisibility());
            // The page closing itself through the chrome client must both finish the activity and
            // destroy the WebView.
            shadowOf(page.webView).getWebChromeClient().onCloseWindow(page.webView);
            assertTrue(page.fragment.requireActivity().isFinishing());
            assertTrue(shadowOf(page.webView).wasDestroyCalled());
        }
    }

    @Test
    public void nonWebSchemesStartTheMatchingAppAndWebSchemesStayInThePage() throws Exception {
        JsPageDriver page = JsPageDriver.open(app.start(), "https://example.org/c");
        // false leaves the load to the WebView, so http and javascript: URLs stay in the page.
        assertFalse(redirect(page.webView, "http://example.org/d"));
        assertFalse(redirect(page.webView, "javascript:void(0)"));
        // A custom scheme returns true and is sent out as a browsable VIEW intent with the URL as
        // its data.
        assertTrue(redirect(page.webView, "weixin://dl/scan"));
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse("weixin://dl/scan"), sent.getData());
        assertTrue(sent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // An intent: URL is parsed into its scheme and package, and the component named in the URL
        // is dropped from the intent that is started.
        assertTrue(redirect(page.webView, "intent://open#Intent;scheme=taobao;package=com.taobao.taobao;component=a/.B;end"));
        sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("taobao", sent.getScheme());
        assertEquals("com.taobao.taobao", sent.getPackage());
        assertEquals(null, sent.getComponent());
    }

    @Test
    public void pushClickWithWebUrlOpensTheDecodedPage() throws Exception {
        // The push payload's url is percent-encoded; the page loads it decoded, with %20 turned
        // into a space.
        app.openPush("{\"msgId\":\"2\",\"url\":\"https://example.org/e?q=a%20b\"}");
        JsPageDriver page = JsPageDriver.shown(app);
        assertNotNull(page);
        assertEquals("https://example.org/e?q=a b", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void untrustedPageIsRefusedTheProtectedApisAndGetsNoUcParams() throws Exception {
        // uc_param_str asks for UC params to be appended, but for this domain the loaded URL stays
        // exactly as given.
        JsPageDriver page = JsPageDriver.open(app.start(), "https://example.org/f?uc_param_str=ut");
        assertEquals("https://example.org/f?uc_param_str=ut", shadowOf(page.webView).getLastLoadedUrl());
        String[][] calls = {{"account.kpsWG", "{}"}, {"account.signWG", "{\"vcode\":\"v\"}"}, {"account.logout", "{}"},
                {"base.copyToClipboard", "{\"text\":\"x\"}"}, {"base.openURL", "{\"url\":\"https://example.org/g\"}"},
                {"biz.ucparams", "{\"params\":\"ut\"}"}, {"biz.route", "{\"path\":\"/toolbox/account\"}"},
                {"security.encrypt", "{\"text\":\"a\"}"}, {"security.sign", "{\"text\":\"a\",\"salt\":\"b\"}"}};
        for (String[] call : calls) {
            // The method name is used as the assertion message, so a failure names the API that
            // was not refused.
            assertEquals(call[0], JSApiResult.JsResultStatus.NO_PERMISSION.code, page.call(call[0], call[1]).status);
        }
        // a page of the app's own domain gets both
        page = JsPageDriver.open(app, "https://m.example/f?uc_param_str=ut");
        // The app's own domain gets the requested ut value appended to the URL and a 0 status from
        // the same account API.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("https://m.example/f?uc_param_str=ut&ut="));
        assertEquals(0, page.call("account.kpsWG", "{}").status);
    }

    /** Records what the app asks of WebView.setWebContentsDebuggingEnabled. */
    @Implements(WebView.class)
    public static class DebuggingShadow extends ShadowWebView {
        /**
         * Static so the value outlives the WebView instances; it stays null until the container
         * first asks.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    @Config(shadows = DebuggingShadow.class)
    public void remoteDebuggingOnlyInDebuggableBuilds() throws Exception {
        app.start();
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        // The debuggable flag is read at each open, so clearing and then setting it between two
        // opens gives false and then true.
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        JsPageDriver.open(app, "https://m.example/h");
        assertEquals(Boolean.FALSE, DebuggingShadow.debugging);
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        JsPageDriver.open(app, "https://m.example/i");
        assertEquals(Boolean.TRUE, DebuggingShadow.debugging);
    }

    /**
     * Asks the WebView client whether it takes over a main-frame GET with a gesture; true means
     * the client handled the URL itself.
     */
    private static boolean redirect(final WebView view, final String url) {
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
    }
}
