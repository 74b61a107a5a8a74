package com.uc.platform.sample.jsapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.uc.base.jssdk.JsBridge;
import com.uc.platform.framework.service.ServiceManager;
import com.uc.platform.sample.LauncherActivity;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.Booter;
import com.uc.platform.webcontainer.WebContainerService;
import com.uc.platform.webcontainer.common.CommonWebContainerFragment;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a web page's part: starts the app, opens a page in the web container, calls JS APIs through
 * the bridge the container added and reads the callback and event URLs the WebView was given.
 */
public final class JsPage {
    public final AppDriver driver = new AppDriver();
    public final List<String> loaded = new ArrayList<>();
    public WebView webView;
    private JsBridge bridge;
    private String last;
    private int ids;

    /** Cold start (as a fresh process), then WebContainerService.openUrl(url). */
    public static JsPage open(String url) throws Exception {
        Booter.bootTask = null;
        Booter.bootListener = null;
        JsPage page = new JsPage();
        page.driver.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        page.driver.runBoot(20000);
        page.driver.startRequested();
        page.driver.destroy(false);
        ServiceManager.Holder.INSTANCE.getService(WebContainerService.class).openUrl(url);
        page.driver.startRequested();
        for (Activity a : page.driver.started) {
            if (a.isFinishing() || !(a instanceof FragmentActivity)) continue;
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof CommonWebContainerFragment) page.webView = find(f.getView());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        page.bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface(JsBridge.NAME);
        return page;
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Calls method with args (JSON text) as the page's script would; returns its callback id. */
    public String send(String method, String args) {
        String id = "cb" + (++ids);
        bridge.invoke(method, args, id);
        return id;
    }

    /** Calls method with args (JSON text) as the page's script would; returns its callback, or null. */
    public Result call(String method, String args) throws Exception {
        String id = send(method, args);
        String prefix = "javascript:UCShellJava.sdkCallback('" + id + "',";
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            pump();
            for (String url : loaded) {
                if (url.startsWith(prefix)) {
                    String rest = url.substring(prefix.length());
                    int comma = rest.indexOf(",'");
                    return new Result(Integer.parseInt(rest.substring(0, comma)),
                            URLDecoder.decode(rest.substring(comma + 2, rest.length() - 3), "UTF-8"));
                }
            }
            Thread.sleep(5);
        }
        return null;
    }

    /** Runs the main looper one task at a time, noting each URL the WebView is given. */
    public void pump() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && !url.equals(last)) loaded.add(url);
            last = url;
            if (looper.isIdle()) return;
            looper.runOneTask();
        }
    }

    /** The details of the events named name the page got, once it has at least count of them (or after 5 s). */
    public List<JSONObject> events(String name, int count) throws Exception {
        String prefix = "javascript:var _ucEvent = new CustomEvent('" + name + "', {detail:";
        List<JSONObject> out = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 5000; out.size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            pump();
            out.clear();
            for (String url : loaded) {
                if (url.startsWith(prefix)) {
                    out.add(new JSONObject(url.substring(prefix.length(), url.indexOf(",bubbles:"))));
                }
            }
        }
        return out;
    }

    public void close() {
        driver.destroy(true);
    }

    /** A callback: the status number and the data the page got. */
    public static final class Result {
        public final int status;
        public final String data;

        Result(int status, String data) {
            this.status = status;
            this.data = data;
        }

        public JSONObject json() throws Exception {
            return new JSONObject(data);
        }
    }
}
