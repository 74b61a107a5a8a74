package com.uc.platform.webcontainer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.uc.base.jssdk.JsBridge;
import com.uc.platform.framework.service.ServiceManager;
import com.uc.platform.sample.LauncherActivity;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.Booter;
import com.uc.platform.sample.base.permission.PermissionManager;
import com.uc.platform.webcontainer.common.CommonWebContainerFragment;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.URLDecoder;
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
    private String last;
    private int callbacks;

    private JsPageDriver(CommonWebContainerFragment fragment) {
        this.fragment = fragment;
        this.webView = (WebView) ((ViewGroup) fragment.getView().findViewById(WebContainerResources.IdRes.container)).getChildAt(0);
        settle(0);
    }

    /** Starts the app as a fresh process would (MainApp, LauncherActivity, boot) up to its home page. */
    public static AppDriver startApp() throws Exception {
        Booter.bootTask = null;
        Booter.bootListener = null;
        for (String name : new String[]{"instance", "mActivity"}) {
            Field field = PermissionManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        AppDriver driver = new AppDriver();
        driver.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.runBoot(20000);
        driver.startRequested();
        driver.destroy(false);
        return driver;
    }

    /** Opens url through the registered WebContainerService and returns the page shown. */
    public static JsPageDriver open(AppDriver driver, String url) {
        ServiceManager.Holder.INSTANCE.getService(WebContainerService.class).openUrl(url);
        driver.startRequested();
        return shown(driver);
    }

    /** The web page shown last in a started, unfinished WebViewActivity, or null. */
    public static JsPageDriver shown(AppDriver driver) {
        for (int i = driver.started.size() - 1; i >= 0; i--) {
            Activity a = driver.started.get(i);
            if (a instanceof WebViewActivity && !a.isFinishing()) {
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    if (f instanceof CommonWebContainerFragment) return new JsPageDriver((CommonWebContainerFragment) f);
                }
            }
        }
        return null;
    }

    /** Calls method with args (JSON text) as the page would; returns the first answer's URL, or null after 5 s. */
    public String call(String method, String args) {
        String prefix = "javascript:UCShellJava.sdkCallback('" + (++callbacks) + "',";
        ((JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.NAME)).invoke(method, args, String.valueOf(callbacks));
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            settle(5);
            for (String url : loaded) {
                if (url.startsWith(prefix)) return url;
            }
        }
        return null;
    }

    /** Runs the main looper's due tasks one by one for about ms milliseconds, recording loaded URLs. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        do {
            while (!looper.isIdle()) {
                looper.runOneTask();
                String url = shadowOf(webView).getLastLoadedUrl();
                if (url != null && url != last) loaded.add(url);
                last = url;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The status number of a callback URL. */
    public static int status(String callbackUrl) {
        return Integer.parseInt(callbackUrl.split(",")[1]);
    }

    /** The decoded data string of a callback URL. */
    public static String data(String callbackUrl) throws Exception {
        String encoded = callbackUrl.substring(callbackUrl.lastIndexOf(",'") + 2, callbackUrl.length() - 3);
        return URLDecoder.decode(encoded, "UTF-8");
    }
}
