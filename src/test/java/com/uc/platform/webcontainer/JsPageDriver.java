/*
 * Lets Robolectric tests act as a page's script inside the web container. Opening or finding a
 * page wraps its fragment and the WebView inside it. Tasks on the main looper are then run one at
 * a time so that every URL the WebView is given is captured in order. call and events both rely on
 * settle: it drains the looper and appends to loaded, and they scan that list for the callback or
 * event prefix they expect. settle also keeps the shadow's page URL from moving to javascript:
 * URLs, as a real WebView would.
 */
package com.uc.platform.webcontainer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.uc.base.jssdk.JsBridge;
import com.uc.platform.framework.service.ServiceManager;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.webcontainer.common.CommonWebContainerFragment;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a web page's script in a started app: opens the web container, calls the JS bridge the
 * container added, and records every URL the WebView is given (callbacks and events) in order.
 */
public final class JsPageDriver {
    public final CommonWebContainerFragment fragment;
    public final WebView webView;
    /** URLs the WebView was given since the driver found the page, oldest first. */
    public final List<String> loaded = new ArrayList<>();
    /**
     * The last URL seen by settle, so the same last-loaded URL is added to loaded only once across
     * many tasks.
     */
    private String last;
    /**
     * The last non-javascript URL, put back on the shadow after script URLs are loaded.
     */
    private String page;
    /**
     * Counts calls made through this driver; each call uses the next number as its callback id,
     * starting at 1.
     */
    private int callbacks;

    private JsPageDriver(CommonWebContainerFragment fragment) {
        this.fragment = fragment;
        // The WebView is taken as the first child of the container view.
        this.webView = (WebView) ((ViewGroup) fragment.getView().findViewById(WebContainerResources.IdRes.container)).getChildAt(0);
        page = webView.getUrl();
        // A zero-length settle still runs one pass and records URLs from tasks already queued when
        // the page is found.
        settle(0);
    }

    /** Opens url through the registered WebContainerService of a started app and returns the page shown. */
    public static JsPageDriver open(AppDriver driver, String url) {
        ServiceManager.Holder.INSTANCE.getService(WebContainerService.class).openUrl(url);
        return shown(driver);
    }

    /** The web page shown last in a started, unfinished WebViewActivity, or null. */
    public static JsPageDriver shown(AppDriver driver) {
        CommonWebContainerFragment page = driver.shown(CommonWebContainerFragment.class);
        // Returns null when no such fragment is shown, so callers can test for an open page.
        return page == null ? null : new JsPageDriver(page);
    }

    /** Calls method with args (JSON text) as the page would; returns the first answer, or null after 5 s. */
    public Result call(String method, String args) {
        // Including the callback id in the prefix matches only the answer to this call and not
        // answers to earlier calls still in loaded.
        String prefix = "javascript:UCShellJava.sdkCallback('" + (++callbacks) + "',";
        ((JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.NAME)).invoke(method, args, String.valueOf(callbacks));
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            settle(5);
            for (String url : loaded) {
                // The whole loaded list is scanned on every pass, so an answer recorded in any
                // earlier pass is also found.
                if (url.startsWith(prefix)) return new Result(url);
            }
        }
        return null;
    }

    /** The details of the events named name the page got, once it has at least count of them (or after 5 s). */
    public List<JSONObject> events(String name, int count) throws Exception {
        // The event detail is the JSON between this prefix and the following bubbles option.
        String prefix = "javascript:var _ucEvent = new CustomEvent('" + name + "', {detail:";
        List<JSONObject> out = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 5000; out.size() < count && System.currentTimeMillis() < end; ) {
            settle(5);
            // The list is rebuilt from all of loaded on each pass, so events found in earlier
            // passes are not counted twice.
            out.clear();
            for (String url : loaded) {
                if (url.startsWith(prefix)) out.add(new JSONObject(url.substring(prefix.length(), url.indexOf(",bubbles:"))));
            }
        }
        return out;
    }

    /** Runs the main looper's due tasks one by one for about ms milliseconds, recording loaded URLs. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // do-while runs at least one pass, so settle(0) still drains the due tasks.
        do {
            while (!looper.isIdle()) {
                // Running tasks one at a time lets every URL be read between tasks; running the
                // whole queue at once would keep only the last one.
                looper.runOneTask();
                String url = shadowOf(webView).getLastLoadedUrl();
                if (url != null && url != last) loaded.add(url);
                last = url;
                // like a real WebView, a javascript: URL (callback, event) leaves the page's URL as it was
                if (url != null && !url.startsWith("javascript:")) page = url;
                else if (page != null) ReflectionHelpers.setField(shadowOf(webView), "originalUrl", page);
            }
            try {
                // The short sleep gives background threads time to post their results to the main
                // looper before the next pass.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // The interrupt flag is restored so that code further up can still see it.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** A callback URL's status number and decoded data. */
    public static final class Result {
        public final int status;
        public final String data;

        /**
         * For a URL such as javascript:UCShellJava.sdkCallback('1',0,'%7B%7D'); the second comma
         * field gives status 0, and the text between the last comma-quote and the final three
         * characters decodes to {}.
         */
        public Result(String callbackUrl) {
            status = Integer.parseInt(callbackUrl.split(",")[1]);
            data = URLDecoder.decode(callbackUrl.substring(callbackUrl.lastIndexOf(",'") + 2, callbackUrl.length() - 3),
                    StandardCharsets.UTF_8);
        }

        public JSONObject json() throws Exception {
            return new JSONObject(data);
        }
    }
}
