package com.uc.platform.sample.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.uc.base.jssdk.JsBridge;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.router.FlutterRouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** JS base.requestStoragePermission asks through HelpActivity and answers the page. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    @Rule
    public final AppDriver driver = new AppDriver();
    private WebView webView;

    @Before
    public void openPage() throws Exception {
        driver.start();
        Map<String, Object> args = new HashMap<>();
        args.put("url", "https://example.org/page");
        FlutterRouter.route(new AppContextImpl(), "/fragment/web", args);
        driver.startRequested();
        webView = AppDriver.find(driver.last().getWindow().getDecorView(), WebView.class);
    }

    /** Calls the API as the page's script does. */
    private void requestStorage() {
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.NAME);
        bridge.invoke("base.requestStoragePermission", "{}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastCallback() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void requestOpensHelpActivityAndGrantReachesThePage() {
        requestStorage();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), ask.getComponent().getClassName());
        driver.startRequested();
        HelpActivity help = (HelpActivity) driver.last();
        assertEquals(STORAGE, shadowOf(help).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        help.onRequestPermissionsResult(42, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(help.isFinishing());
        assertTrue(lastCallback(), lastCallback().startsWith("javascript:UCShellJava.sdkCallback('cb1',"));
        assertTrue(lastCallback(), lastCallback().endsWith("'%7B%22state%22%3A1%7D');"));
    }

    @Test
    public void denialAnswersZeroAndGrantedPermissionAnswersWithoutAsking() {
        requestStorage();
        driver.startRequested();
        HelpActivity help = (HelpActivity) driver.last();
        help.onRequestPermissionsResult(42, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(lastCallback(), lastCallback().endsWith("'%7B%22state%22%3A0%7D');"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        requestStorage();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue(lastCallback(), lastCallback().endsWith("'%7B%22state%22%3A1%7D');"));
    }
}
