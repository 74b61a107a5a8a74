/*
 * Calls the plugins the start registers on the Flutter engine through AppDriver.replyFromDart,
 * each by its channel name. Tests check the Reply and the effects elsewhere: the Nezha service
 * state, the fragment shown, the UT hits read back with lastHit, and the records DataWings keeps.
 * Every test starts the app first, since the plugins exist only on the started engine. Unknown
 * methods answer as not implemented.
 */
package com.uc.flutter.plugins;

import static com.uc.platform.sample.base.booter.AppDriver.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.uc.datawings.DataWings;
import com.uc.flutter.plugins.stats.StatsPlugin;
import com.uc.flutter.plugins.tracking.TrackingPlugin;
import com.uc.platform.flutter.webview.WebViewFlutterPlugin;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.AppDriver.Reply;
import com.uc.platform.webcontainer.common.CommonWebContainerFragment;
import com.ump.nezha.host.NezhaHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The plugins the start registers on the Flutter engine, called as the Dart side would. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPluginsTest {
    @Rule
    public final AppDriver app = new AppDriver();


    @Test
    public void maginotAnswersThePlatformVersionOnly() throws Exception {
        app.start();
        assertEquals("Android " + Build.VERSION.RELEASE, AppDriver.replyFromDart("uc_maginot_plugin", "getPlatformVersion", null).value);
        // Any other method on this channel is not implemented.
        assertTrue(AppDriver.replyFromDart("uc_maginot_plugin", "other", null).notImplemented);
    }

    /** NezhaInitTask set the service up; it runs while the app is in front and stops once it is not. */
    @Test
    public void openWebViewStartsTheNezhaServiceWhileTheAppIsInFrontElseStopsIt() throws Exception {
        app.start();
        Reply reply = AppDriver.replyFromDart(WebViewFlutterPlugin.CHANNEL, "openWebViewWithURL", args("url", "https://example.org/"));
        assertEquals("ok", reply.value);
        assertTrue(NezhaHost.Holder.INSTANCE.service.isRunning());
        // Pausing the last activity takes the app out of front; the next open call then stops the
        // service while still answering "ok".
        app.controller(app.last()).pause();
        assertEquals("ok", AppDriver.replyFromDart(WebViewFlutterPlugin.CHANNEL, "openWebViewWithURL", args("url", "https://example.org/")).value);
        assertFalse(NezhaHost.Holder.INSTANCE.service.isRunning());
    }

    /** While the app is in front the url opens in the app's web container. */
    @Test
    public void openWebViewOpensTheUrlInTheWebContainer() throws Exception {
        app.start();
        assertEquals("ok", AppDriver.replyFromDart(WebViewFlutterPlugin.CHANNEL, "openWebViewWithURL", args("url", "https://example.org/w")).value);
        // shown finds the fragment the call displayed; the url travels in its arguments under
        // "url".
        assertEquals("https://example.org/w", app.shown(CommonWebContainerFragment.class).getArguments().getString("url"));
    }

    @Test
    public void openWebViewRejectsAMissingOrEmptyUrl() throws Exception {
        app.start();
        // A missing url and an empty url fail differently: the first with only a message, the
        // second with a code and a message.
        Reply missing = AppDriver.replyFromDart(WebViewFlutterPlugin.CHANNEL, "openWebViewWithURL", args());
        assertEquals("argument error, [url] not found.", missing.errorMessage);
        Reply empty = AppDriver.replyFromDart(WebViewFlutterPlugin.CHANNEL, "openWebViewWithURL", args("url", ""));
        assertEquals("open page error", empty.errorCode);
        assertEquals("url is empty.", empty.errorMessage);
        // The web view channel also answers getPlatformVersion.
        assertEquals("Android " + Build.VERSION.RELEASE, AppDriver.replyFromDart(WebViewFlutterPlugin.CHANNEL, "getPlatformVersion", null).value);
    }

    @Test
    public void commitutSendsAUtHit() throws Exception {
        app.start();
        // params is a nested map whose entries become fields of the hit.
        Reply reply = AppDriver.replyFromDart(TrackingPlugin.CHANNEL, "commitut", args("type", "click", "eventId", 2101,
                "pageName", "Page_home", "comName", "btn", "arg1", "a1", "arg2", "a2", "params", args("k", "v=1")));
        // The reply is a map holding success 1.
        assertEquals(args("success", 1), reply.value);
        Map<String, String> hit = AppDriver.lastHit("EVENTID", "2101");
        assertEquals("Page_home", hit.get("PAGE"));
        assertEquals("a1", hit.get("ARG1"));
        assertEquals("a2", hit.get("ARG2"));
        // The '=' in the param value arrives as '@' in the hit.
        assertEquals("v@1", hit.get("k"));
    }

    /** customAdvance without an eventId sends it as -1; an unknown method is not implemented. */
    @Test
    public void customAdvanceDefaultsTheEventIdAndUnknownMethodsAreNotImplemented() throws Exception {
        app.start();
        AppDriver.replyFromDart(TrackingPlugin.CHANNEL, "customAdvance", args("pageName", "Page_adv", "arg3", "a3"));
        assertEquals("a3", AppDriver.lastHit("PAGE", "Page_adv").get("ARG3"));
        assertEquals("-1", AppDriver.lastHit("PAGE", "Page_adv").get("EVENTID"));
        // Method names match by case, so commitUt is not commitut.
        assertTrue(AppDriver.replyFromDart(TrackingPlugin.CHANNEL, "commitUt", args()).notImplemented);
    }

    /** The next page's parameters and the shown page's parameters go with its page view, sent when it disappears. */
    @Test
    public void pageViewCarriesTheUtParamsAndIsSentOnDisappear() throws Exception {
        app.start();
        // The next page's utparam is set before pageAppear and the page's own after it; both end
        // up on the page view.
        AppDriver.replyFromDart(TrackingPlugin.CHANNEL, "updateNextPageUtparam", args("utParamJson", "{\"spm\":\"a.b\"}"));
        AppDriver.replyFromDart(TrackingPlugin.CHANNEL, "pageAppear", args("pageName", "Page_flutter"));
        AppDriver.replyFromDart(TrackingPlugin.CHANNEL, "updatePageUtparam", args("utParamJson", "{\"tab\":2}"));
        // No page view is sent when the page appears.
        assertNull(AppDriver.lastHit("PAGE", "Page_flutter"));
        assertEquals(args("success", 1), AppDriver.replyFromDart(TrackingPlugin.CHANNEL, "pageDisAppear", null).value);
        Map<String, String> view = AppDriver.lastHit("PAGE", "Page_flutter");
        // The view goes out with event id 2001, and the tab value 2 arrives as a string.
        assertEquals("2001", view.get("EVENTID"));
        assertEquals("a.b", view.get("spm"));
        assertEquals("2", view.get("tab"));
    }

    @Test
    public void makeRecordRecordsTheMapThroughDataWings() throws Exception {
        app.start();
        Reply reply = AppDriver.replyFromDart(StatsPlugin.CHANNEL, "makeRecord", args("ev_ct", "video", "count", 3));
        // makeRecord answers success with no value.
        assertTrue(reply.answered);
        assertNull(reply.value);
        List<Map<String, String>> records = DataWings.fr("").getRecords();
        // The newest record is last. Values are kept as strings, so count 3 reads "3", and a type
        // of "0" is added.
        Map<String, String> record = records.get(records.size() - 1);
        assertEquals("video", record.get("ev_ct"));
        assertEquals("3", record.get("count"));
        assertEquals("0", record.get("type"));
        assertTrue(AppDriver.replyFromDart(StatsPlugin.CHANNEL, "record", args()).notImplemented);
    }
}
