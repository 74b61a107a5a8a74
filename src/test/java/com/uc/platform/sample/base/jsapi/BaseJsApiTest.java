/*
 * Exercises the base.* and biz.* JS APIs from a page in a started app, checking their results,
 * their effects on system services and how many callbacks the page gets. The storage permission
 * test walks a request through HelpActivity and the system permission dialog, first with a denied
 * choice and then a granted one, then repeats the request with the permission already held. The
 * CMS test feeds resource items whose start and end times are relative to now, and checks how the
 * state code sorts current, future, empty, unknown and malformed entries.
 */
package com.uc.platform.sample.base.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.permission.HelpActivity;
import com.uc.platform.webcontainer.JsPageDriver;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The base.* JS APIs (BaseJsApi) called by a page in a started app. */
@RunWith(RobolectricTestRunner.class)
public class BaseJsApiTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Shared unwrapper: it fails unless the call answered at all, with status 0, then returns the
     * JSON body so each assertion reads one field.
     */
    private static JSONObject json(JsPageDriver.Result answer) throws Exception {
        assertNotNull(answer);
        assertEquals(0, answer.status);
        return answer.json();
    }

    @Test
    public void pageCallsBaseApisAndGetsTheirResults() throws Exception {
        JsPageDriver page = JsPageDriver.open(app.start(), "https://m.example/base");
        // Only a non-empty ut value is required, not a fixed one.
        assertFalse(json(page.call("biz.ucparams", "{\"params\":\"ut\"}")).optString("ut").isEmpty());
        assertEquals("1.2.3.0020", json(page.call("base.getVersion", "{}")).getString("ver"));
        assertTrue(json(page.call("base.getABTestInfo", "{}")).has("test_id"));
        // In a fresh app the state is 0; the permission test below expects 1 once storage is
        // granted.
        assertEquals(0, json(page.call("base.hasStoragePermission", "{}")).getInt("state"));
        assertEquals("1", json(page.call("biz.getPushState", "{}")).getString("state"));

        // toast:1 asks for a confirmation toast; the toast is checked by its text, along with the
        // primary clip.
        page.call("base.copyToClipboard", "{\"text\":\"hello page\",\"toast\":1}");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        page.call("biz.gotoPushSetting", "{}");
        // getNextStartedActivity pops the oldest recorded start, so this reads the intent that
        // biz.gotoPushSetting issued.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());

        page.call("base.openURL", "{\"url\":\"https://example.org/next\"}");
        // openURL loads the address in the shown page's own WebView rather than starting an
        // activity.
        assertEquals("https://example.org/next", shadowOf(JsPageDriver.shown(app).webView).getLastLoadedUrl());
    }

    @Test
    public void requestStoragePermissionAnswersOnceWithTheUsersChoice() throws Exception {
        JsPageDriver page = JsPageDriver.open(app.start(), "https://m.example/perm");
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Each row is the grant results array passed to onRequestPermissionsResult; the denied row
        // runs before the granted one.
        int[][] choices = {{PackageManager.PERMISSION_DENIED}, {PackageManager.PERMISSION_GRANTED}};
        for (int[] choice : choices) {
            int before = page.loaded.size();
            page.call("base.requestStoragePermission", "{}");
            // Nothing is answered synchronously while the user's choice is pending; the answer
            // comes only after the helper activity receives the result.
            assertEquals(before, page.loaded.size());
            Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HelpActivity.class.getName(), asked.getComponent().getClassName());
            // The recorded intent is launched by hand because Robolectric only records activity
            // starts and does not run them.
            Activity help = app.launch(HelpActivity.class, asked);
            // the system's permission dialog the helper activity opened
            assertEquals(storage[0], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
            // Granting through the shadow makes later permission checks agree with the choice.
            // Only the granted pass does this, so during the denied pass storage stays ungranted.
            if (choice[0] == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            // 42 is just the request code handed through; the helper must finish itself on
            // receiving the result.
            help.onRequestPermissionsResult(42, storage, choice);
            assertTrue(help.isFinishing());
            page.settle(300);
            // The callbacks from this pass are copied out of page.loaded. Exactly one is allowed,
            // and its state must be 1 for granted and 0 for denied.
            List<String> answers = new ArrayList<>(page.loaded.subList(before, page.loaded.size()));
            assertEquals(answers.toString(), 1, answers.size());
            assertEquals(choice[0] == PackageManager.PERMISSION_GRANTED ? 1 : 0, json(new JsPageDriver.Result(answers.get(0))).getInt("state"));
        }
        // granted already: answered at once, still once
        int before = page.loaded.size();
        // With the permission already held, the call answers synchronously with state 1, settle
        // shows no second delivery, and no helper activity is started.
        assertEquals(1, json(page.call("base.requestStoragePermission", "{}")).getInt("state"));
        page.settle(300);
        assertEquals(before + 1, page.loaded.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, json(page.call("base.hasStoragePermission", "{}")).getInt("state"));
    }

    @Test
    public void cmsResourceSplitsItemsByTheirTimeWindowAndRejectsAnEmptyKeyOnce() throws Exception {
        // The CMS times are in seconds, so now is the millisecond clock divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        // mixed has one item live now (now-60 to now+60) and one later one (now+600 to now+900).
        // later has one future item and one that ended 600 s ago. none has an empty list, and
        // broken has a string where a list belongs.
        String items = "{\"items\":["
                + "{\"res_code\":\"mixed\",\"data\":[{\"id\":1,\"start_time\":" + (now - 60) + ",\"end_time\":" + (now + 60) + "},"
                + "{\"id\":2,\"start_time\":" + (now + 600) + ",\"end_time\":" + (now + 900) + "}]},"
                + "{\"res_code\":\"later\",\"data\":[{\"id\":3,\"start_time\":" + (now + 600) + ",\"end_time\":" + (now + 900) + "},"
                + "{\"id\":4,\"start_time\":" + (now - 900) + ",\"end_time\":" + (now - 600) + "}]},"
                + "{\"res_code\":\"none\",\"data\":[]},"
                + "{\"res_code\":\"broken\",\"data\":\"x\"}]}";
        // startWithCms boots with these items, so the page is opened on app rather than on a fresh
        // start() result.
        app.startWithCms(items);
        JsPageDriver page = JsPageDriver.open(app, "https://m.example/cms");
        JSONObject mixed = json(page.call("biz.getCMSResource", "{\"key\":\"mixed\"}"));
        // State 1 with only id 1: the live item is returned and the future one is dropped.
        assertEquals(1, mixed.getInt("state"));
        assertEquals(1, mixed.getJSONArray("data").length());
        assertEquals(1, mixed.getJSONArray("data").getJSONObject(0).getInt("id"));
        JSONObject later = json(page.call("biz.getCMSResource", "{\"key\":\"later\"}"));
        // State 2 with both items in data, even though id 4 has already ended: when nothing is
        // live, the whole list comes back unfiltered.
        assertEquals(2, later.getInt("state"));
        assertEquals(2, later.getJSONArray("data").length());
        // An empty list and an unknown key both give state 0; the string data under broken gives
        // state 3.
        assertEquals(0, json(page.call("biz.getCMSResource", "{\"key\":\"none\"}")).getInt("state"));
        assertEquals(0, json(page.call("biz.getCMSResource", "{\"key\":\"unknown\"}")).getInt("state"));
        assertEquals(3, json(page.call("biz.getCMSResource", "{\"key\":\"broken\"}")).getInt("state"));

        int before = page.loaded.size();
        // An empty key fails the call at once with status 2, and settle confirms that this failure
        // reaches the page once and only once.
        assertEquals(2, page.call("biz.getCMSResource", "{\"key\":\"\"}").status);
        page.settle(500);
        assertEquals(before + 1, page.loaded.size());
    }
}
