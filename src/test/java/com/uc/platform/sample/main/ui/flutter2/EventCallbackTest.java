/*
 * A "dispatchEvent" call on the FlutterBridge.CHANNEL method channel must open the native route it
 * names. The call is sent as Dart would send it, through the messenger of the engine reached via
 * c_2.qi(). The test then checks that ToolboxActivity starts with AccountTestFragment. The
 * fragment's arguments must hold both the "params" and the "contextPages" entries.
 */
package com.uc.platform.sample.main.ui.flutter2;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.idlefish.flutterboost.c_2;
import com.uc.flutter.imp.FlutterBridge;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.toolbox.ToolboxActivity;
import com.uc.platform.sample.toolbox.account.AccountTestFragment;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** A Flutter page opens a native page through the bridge the boot registers. */
@RunWith(RobolectricTestRunner.class)
public class EventCallbackTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void flutterEventOpensItsNativeRouteWithParamsAndContextPages() throws Exception {
        driver.start();
        Map<String, Object> params = new HashMap<>();
        params.put("from", "flutter");
        Map<String, Object> contextPages = new HashMap<>();
        contextPages.put("page", "home");
        // The call map uses the keys "event", "params" and "contextPages"; here the event is the
        // native route "/native/toolbox/account".
        Map<String, Object> call = new HashMap<>();
        call.put("event", "/native/toolbox/account");
        call.put("params", params);
        call.put("contextPages", contextPages);
        // The count is taken before the call, so started.get(before) is the first activity started
        // after it, once startRequested has launched it.
        int before = driver.started.size();
        new MethodChannel(c_2.qi().aER.getDartExecutor().getDartMessenger(), FlutterBridge.CHANNEL)
                .invokeMethod("dispatchEvent", call);
        driver.startRequested();
        FragmentActivity opened = (FragmentActivity) driver.started.get(before);
        assertEquals(ToolboxActivity.class, opened.getClass());
        AccountTestFragment page = (AccountTestFragment) opened.getSupportFragmentManager().getFragments().get(0);
        // "from" comes from params and "page" from contextPages, so both maps must be merged into
        // one Bundle.
        assertEquals("flutter", page.getArguments().getString("from"));
        assertEquals("home", page.getArguments().getString("page"));
    }
}
