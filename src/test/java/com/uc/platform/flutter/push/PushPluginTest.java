package com.uc.platform.flutter.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.idlefish.flutterboost.c_2;
import com.taobao.agoo.TaobaoRegister;
import com.uc.platform.sample.base.booter.AppDriver;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The Dart side sets, reads and removes the push alias over "ump_push_plugin" on the engine the start creates. */
@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    private final Map<String, Object> replies = new HashMap<>();

    private void call(String method, Object arguments) {
        new MethodChannel(c_2.qi().aER.getDartExecutor().getDartMessenger(), "ump_push_plugin")
                .invokeMethod(method, arguments, new MethodChannel.Result() {
                    public void success(Object result) { replies.put(method, result); }
                    public void error(String code, String message, Object details) { replies.put(method, code); }
                    public void notImplemented() { replies.put(method, "notImplemented"); }
                });
        AppDriver.idle();
    }

    @Test
    public void aliasIsSentToTheServiceReportedAndKeptAcrossStarts() throws Exception {
        driver.start();
        call("setAlias", Collections.singletonMap("alias", "user-7"));
        assertEquals("done", replies.get("setAlias"));
        assertEquals("user-7", TaobaoRegister.alias);
        assertEquals("user-7", AppDriver.lastHit("ARG1", "bind_alias").get("push_alias"));

        driver.restart();
        call("alias", null);
        assertEquals("user-7", replies.get("alias"));

        call("removeAlias", null);
        assertEquals("done", replies.get("removeAlias"));
        assertNull(TaobaoRegister.alias);
        assertEquals("unbind_alias", AppDriver.lastHit("ARG1", "unbind_alias").get("ARG1"));
        call("alias", null);
        assertEquals("", replies.get("alias"));
        call("subscribe", null);
        assertEquals("notImplemented", replies.get("subscribe"));
    }
}
