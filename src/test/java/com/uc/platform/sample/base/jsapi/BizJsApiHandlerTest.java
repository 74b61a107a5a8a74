/*
 * Calls the biz.* JS APIs from a page and checks their effects on WeChat and QQ sharing, on
 * Flutter messages and on in-app routing. Installed third-party apps are faked by adding
 * PackageInfo entries to Robolectric's package manager shadow. WeChat needs its real signing
 * certificate because the WeChat open SDK checks it. Shares are verified by pulling the intents
 * the app started, then either rebuilding SendMessageToWX.Req from their extras or reading the QQ
 * intent's extras directly. The Flutter test puts a handler on the flutter_boost channel to
 * capture what reaches Dart.
 */
package com.uc.platform.sample.base.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.idlefish.flutterboost.c_2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.uc.base.jssdk.JSApiResult;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.webcontainer.JsPageDriver;
import com.uc.platform.sample.toolbox.account.AccountTestFragment;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** biz.* as a page calls it, from a started app; the host's package manager plays WeChat and QQ being installed. */
@RunWith(RobolectricTestRunner.class)
public class BizJsApiHandlerTest {
    /** The signing certificate of the WeChat app, as the WeChat open SDK checks it. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    @Rule
    public final AppDriver app = new AppDriver();
    private JsPageDriver page;

    /**
     * Registers a package with one signature so that installed and signature lookups find it. QQ
     * is installed with the one-byte certificate "00", which is enough for these tests.
     */
    private static void install(String packageName, String cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature(cert)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The next activity start the app asked for that goes to packageName, or null. */
    private static Intent startedFor(String packageName) {
        // Drains recorded starts in order and consumes every start it passes, matching or not, so
        // a later call only sees starts made after the match.
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An explicit intent is matched by its component's package, an implicit one by the
            // package set on it.
            String target = next.getComponent() != null ? next.getComponent().getPackageName() : next.getPackage();
            if (packageName.equals(target)) return next;
        }
        return null;
    }

    /**
     * Builds the umpShare argument object. data is inserted as raw text, so it must already be
     * valid JSON.
     */
    private static String share(String method, String data) {
        return "{\"method\":\"" + method + "\",\"data\":" + data + "}";
    }

    @Test
    public void pageSharesAWebPageToWechatMoments() throws Exception {
        page = JsPageDriver.open(app.start(), "https://m.example/share");
        install("com.tencent.mm", WECHAT_CERT);
        // Here type is the number 0 for WeChat, while the QQ checks pass the string "1", so both
        // forms are accepted.
        assertEquals("1", page.call("biz.thirdPartyIsInstalled", "{\"type\":0}").json().getString("data"));

        // contentType 2 with a shareUrl makes a web page share; scene 1 is asserted below as
        // WXSceneTimeline.
        JsPageDriver.Result result = page.call("biz.umpShare", share("shareToWechat",
                "{\"contentType\":2,\"shareUrl\":\"https://example.org/v/1\",\"title\":\"T\",\"content\":\"C\",\"scene\":1}"));
        assertEquals(0, result.status);
        assertEquals("success", result.json().getString("data"));
        // The SDK request is rebuilt from the extras of the started WeChat intent, so the fields
        // checked are the ones actually handed to WeChat.
        SendMessageToWX.Req req = new SendMessageToWX.Req(startedFor("com.tencent.mm").getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("T", req.message.title);
        assertEquals("C", req.message.description);
        assertEquals("https://example.org/v/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void allFourMethodsAreServed() throws Exception {
        page = JsPageDriver.open(app.start(), "https://m.example/biz");
        // Collects the method calls that arrive on the flutter_boost channel; the handler never
        // answers them.
        final List<MethodCall> toDart = new ArrayList<>();
        // The handler is set on the flutter_boost channel of the Dart messenger reached through
        // c_2.qi().aER. openPublish must arrive there as a js_event whose arguments carry type
        // openPublish.
        new MethodChannel(c_2.qi().aER.getDartExecutor().getDartMessenger(), "flutter_boost")
                .setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        toDart.add(call);
                    }
                });
        assertEquals("success", page.call("biz.openPublish", "{}").json().getString("data"));
        assertEquals("js_event", toDart.get(0).argument("name"));
        assertEquals("openPublish", ((Map<?, ?>) toDart.get(0).argument("arguments")).get("type"));

        // QQ is not installed yet, so the answer is 0. After install the same call gives 1, so the
        // check reads the package manager on each call.
        assertEquals("0", page.call("biz.thirdPartyIsInstalled", "{\"type\":\"1\"}").json().getString("data"));
        install("com.tencent.mobileqq", "00");
        assertEquals("1", page.call("biz.thirdPartyIsInstalled", "{\"type\":\"1\"}").json().getString("data"));

        // A route without a path is rejected with INVALID_PARAM.
        assertEquals(JSApiResult.JsResultStatus.INVALID_PARAM.code, page.call("biz.route", "{\"params\":{}}").status);
        // A known path answers 0 and opens AccountTestFragment, with the params copied into its
        // arguments (for example from=web).
        assertEquals("0", page.call("biz.route",
                "{\"path\":\"/toolbox/account\",\"params\":{\"from\":\"web\",\"n\":2}}").json().getString("data"));
        assertEquals("web", app.shown(AccountTestFragment.class).getArguments().getString("from"));
    }

    @Test
    public void shareFailuresAndBadContentReachThePage() throws Exception {
        page = JsPageDriver.open(app.start(), "https://m.example/share");
        // Nothing is installed in this test, so both shares fail with a message naming the missing
        // app, and no WeChat intent is started.
        JsPageDriver.Result wechat = page.call("biz.umpShare", share("shareToWechat", "{\"contentType\":0,\"content\":\"hi\"}"));
        assertEquals(JSApiResult.JsResultStatus.UNKNOWN_ERROR.code, wechat.status);
        assertEquals("Wechat is Not INSTALLED", wechat.json().getString("data"));
        assertNull(startedFor("com.tencent.mm"));
        JsPageDriver.Result qq = page.call("biz.umpShare", share("shareToQQ", "{\"contentType\":2,\"shareUrl\":\"https://x.org\"}"));
        assertEquals("QQ Not Installed", qq.json().getString("data"));

        // Each of these is rejected with INVALID_PARAM: an unknown method, missing data, missing
        // contentType, contentType 9, and scene 7.
        String[] invalid = {share("shareToWeibo", "{\"contentType\":0}"), "{\"method\":\"shareToWechat\"}",
                share("shareToWechat", "{\"content\":\"hi\"}"), share("shareToQQ", "{\"contentType\":9}"),
                share("shareToWechat", "{\"contentType\":0,\"scene\":7}")};
        for (String args : invalid) {
            assertEquals(args, JSApiResult.JsResultStatus.INVALID_PARAM.code, page.call("biz.umpShare", args).status);
        }
    }

    @Test
    public void shareContentIsBuiltFromThePageData() throws Exception {
        page = JsPageDriver.open(app.start(), "https://m.example/share");
        install("com.tencent.mm", WECHAT_CERT);
        install("com.tencent.mobileqq", "00");
        // imageData carries the Base64 of {1, 2, 3, 4}, and thumbData "AQI=" decodes to {1, 2}, so
        // the checks compare the decoded bytes.
        byte[] png = {1, 2, 3, 4};
        // contentType 1 is an image share; scene 2 is asserted below as WXSceneFavorite.
        page.call("biz.umpShare", share("shareToWechat", "{\"contentType\":1,\"scene\":2,\"imageData\":\""
                + Base64.encodeToString(png, Base64.NO_WRAP) + "\",\"thumbData\":\"AQI=\"}"));
        SendMessageToWX.Req image = new SendMessageToWX.Req(startedFor("com.tencent.mm").getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneFavorite, image.scene);
        assertTrue(Arrays.equals(png, ((WXImageObject) image.message.mediaObject).imageData));
        assertTrue(Arrays.equals(new byte[]{1, 2}, image.message.thumbData));

        // the QQ share goes to the QQ app from the page's activity, and its answer reaches the page
        assertEquals(JSApiResult.JsResultStatus.OK.code, page.call("biz.umpShare", share("shareToQQ",
                "{\"contentType\":2,\"shareUrl\":\"https://example.org/v/2\",\"title\":\"T\",\"content\":\"C\",\"scene\":3}")).status);
        // The QQ intent is started later, from the page's activity, so the loop settles and polls
        // every 5 ms for up to 5 s. If nothing arrives, qzone stays null and the next line fails.
        Intent qzone = null;
        for (long end = System.currentTimeMillis() + 5000; qzone == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            page.settle(0);
            qzone = startedFor("com.tencent.mobileqq");
        }
        // Scene 3 sends the share to qzone with req_type 0, and the page's url, title and content
        // land in targetUrl, title and summary.
        assertEquals("qzone", qzone.getStringExtra("share_target"));
        assertEquals(0, qzone.getIntExtra("req_type", -1));
        assertEquals("https://example.org/v/2", qzone.getStringExtra("targetUrl"));
        assertEquals("T", qzone.getStringExtra("title"));
        assertEquals("C", qzone.getStringExtra("summary"));
    }
}
