/*
 * Exercises the app's startup the way Android would: the AppDriver rule resets state for each
 * test, then a cold start, a warm launch, a deep link through ThirdActivity, push clicks or direct
 * routing are driven. The assertions read the driver's recorded boot task names, its list of
 * started activities, the fragments it finds shown, and analytics hits looked up with
 * AppDriver.lastHit.
 */
package com.uc.platform.sample.base.booter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.logging.core.LogManager;
import com.uc.platform.framework.base.Framework;
import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.LauncherActivity;
import com.uc.platform.sample.ThirdActivity;
import com.uc.platform.sample.base.splash.source.SplashSourceManager;
import com.uc.platform.sample.base.userguide.UserGuideActivity;
import com.uc.platform.sample.main.ui.flutter.FlutterActivity;
import com.uc.platform.sample.main.ui.flutter.FlutterFragment;
import com.uc.platform.sample.toolbox.ToolboxActivity;
import com.uc.platform.sample.toolbox.account.AccountTestFragment;
import com.uc.platform.webcontainer.WebViewActivity;
import com.uc.platform.webcontainer.common.CommonWebContainerFragment;
import com.ut.mini.UTAnalytics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The app's start jobs, run as Android runs them: MainApp from the manifest, then an activity. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Starts each test as a fresh process would. */
    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void coldStartRunsEveryTaskOpensHomeAndFinishesLauncher() throws Exception {
        driver.start();
        // Comparing sets checks which tasks ran; the size check that follows adds that each of the
        // 20 names ran exactly once.
        assertEquals(new HashSet<>(Arrays.asList("AccountSDKTask", "CmsInitTask", "ControllerInitTask", "RetrofitInitTask",
                        "ServiceInitTask", "UCParamTask", "UPaasInitTask", "FlutterTask", "RegisterJSAPIHandlerTask",
                        "ARouterTask", "HomeScreenTask", "InitUmid", "PermissionTask", "ChannelTask", "LocationTask",
                        "ShareSDKInitTask", "OSSInitTask", "VideoTask", "UserGuide", "NezhaInitTask")), new HashSet<>(driver.taskOrder));
        assertEquals(20, driver.taskOrder.size());
        List<String> order = driver.taskOrder;
        // Each check is a pairwise order rule; tasks not named here may run in any order.
        assertTrue(order.indexOf("FlutterTask") < order.indexOf("ARouterTask"));
        assertTrue(order.indexOf("ARouterTask") < order.indexOf("HomeScreenTask"));
        assertTrue(order.indexOf("UCParamTask") < order.indexOf("UPaasInitTask"));
        assertTrue(order.indexOf("HomeScreenTask") < order.indexOf("PermissionTask"));
        // a fresh install: the user guide (not the splash) came before home; its last page was tapped
        assertTrue(order.indexOf("UserGuide") < order.indexOf("HomeScreenTask"));
        // In started, index 0 is the launcher and index 1 the user guide, and both are expected to
        // be finishing.
        assertTrue(driver.started.get(1) instanceof UserGuideActivity && driver.started.get(1).isFinishing());
        // The default of -1 would mean the guide never wrote its version; 0 shows that it did.
        assertEquals(0, SharedPrefsUtils.getInt("9664302A405DA1820E68DD54BE1E9868", "HAS_SHOWN_USER_GUIDE_VERSION", -1));
        assertTrue(driver.started.get(0).isFinishing());
        assertTrue(driver.shown(FlutterFragment.class).getActivity() instanceof FlutterActivity);
        // the end of boot: ServiceModule.init ran, "init_after_startup" reached SplashEventHandler
        assertNotNull(LogManager.getInstance().config.uploader);
        assertTrue(SplashSourceManager.InstanceHolder.INSTANCE.sources.containsKey("full"));
        assertTrue(SplashSourceManager.InstanceHolder.INSTANCE.sources.containsKey("half"));
        // the startup report
        Map<String, String> report = AppDriver.lastHit("EVENTID", "1012");
        assertEquals("cold_start", report.get("start_type"));
        assertEquals("9", report.get("_priority"));
    }

    @Test
    public void warmStartRunsOnlyHomeScreenAndReturnIsReported() throws Exception {
        driver.start();
        // Clearing the list leaves only the tasks of the second launch, which must be
        // HomeScreenTask alone.
        driver.taskOrder.clear();
        Activity launcher = driver.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.runBoot(20000);
        assertEquals(Arrays.asList("HomeScreenTask"), driver.taskOrder);
        assertTrue(launcher.isFinishing());
        driver.destroy(false);

        // the app goes to the background and comes back on the home activity
        Activity home = driver.started.get(2);
        // Counting hits first makes the assertion prove that a new hit was sent on return, rather
        // than finding the cold start's report.
        int before = UTAnalytics.getInstance().getDefaultTracker().getSentHits().size();
        driver.controller(home).pause().stop();
        // Stopping and then restarting the same activity stands in for leaving the app and coming
        // back to it.
        driver.controller(home).restart().start().resume();
        Map<String, String> report = AppDriver.lastHit("EVENTID", "1012");
        assertTrue(UTAnalytics.getInstance().getDefaultTracker().getSentHits().size() > before);
        assertEquals("hot_start", report.get("start_type"));
    }

    @Test
    public void uclinkOpensItsPageAfterThirdPartyBoot() throws Exception {
        Activity third = driver.launch(ThirdActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("uclink://open?url=https%3A%2F%2Fexample.org%2Fa")));
        driver.runBoot(20000);
        assertTrue(third.isFinishing());
        CommonWebContainerFragment web = driver.shown(CommonWebContainerFragment.class);
        assertTrue(web.getActivity() instanceof WebViewActivity);
        assertEquals("https://example.org/a", web.getArguments().getString("url"));
        // The home FlutterActivity is expected to be opened as well, alongside the linked page.
        assertTrue(driver.shown(FlutterFragment.class).getActivity() instanceof FlutterActivity);
    }

    @Test
    public void pushClickRoutesItsUrlWithEntryPush() throws Exception {
        // The pushed URL carries entry=x, yet the page is expected to receive entry "push", so the
        // push route sets that value over the one in the URL.
        driver.openPush("{\"msgId\":\"1\",\"url\":\"/toolbox/account?from=push%20card&entry=x\"}");
        AccountTestFragment page = driver.shown(AccountTestFragment.class);
        assertTrue(page.getActivity() instanceof ToolboxActivity);
        assertEquals("push", page.getArguments().getString("entry"));
    }

    @Test
    public void pushClickKeepsAQueryParameterWithoutAValue() throws Exception {
        // "debug" has no value and "&&" leaves an empty segment; the page is expected to get debug
        // as "" and from as "push".
        driver.openPush("{\"msgId\":\"2\",\"url\":\"/toolbox/account?debug&&from=push\"}");
        AccountTestFragment page = driver.shown(AccountTestFragment.class);
        assertEquals("", page.getArguments().getString("debug"));
        assertEquals("push", page.getArguments().getString("from"));
    }

    @Test
    public void routesResolveFragmentAndActivityTargets() throws Exception {
        driver.start();
        // open returns the shown fragment of the given class, here hosted by ToolboxActivity.
        assertTrue(driver.open("/toolbox/account", null, AccountTestFragment.class).getActivity() instanceof ToolboxActivity);

        // navigate returns true for a route whose target is an activity, and the started intent
        // names UserGuideActivity; for an unknown route it returns false.
        assertTrue(Framework.getInstance().navigate("/main/userguide", null, null, false, 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Framework.getInstance().navigate("/no/such/route", null, null, false, 0));
    }
}
