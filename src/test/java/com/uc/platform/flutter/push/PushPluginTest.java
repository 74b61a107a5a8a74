/*
 * Checks the push alias plugin from Dart's side of "ump_push_plugin". setAlias hands the alias to
 * the push registration and records a bind_alias hit, and the alias is still answered after
 * driver.restart(). removeAlias clears it, records unbind_alias and leaves alias answering an
 * empty string.
 */
package com.uc.platform.flutter.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.agoo.TaobaoRegister;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The Dart side sets, reads and removes the push alias over "ump_push_plugin" on the engine the start creates. */
@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    private static Object call(String method, Object arguments) throws Exception {
        return AppDriver.callFromDart("ump_push_plugin", method, arguments);
    }

    @Test
    public void aliasIsSentToTheServiceReportedAndKeptAcrossStarts() throws Exception {
        driver.start();
        assertEquals("done", call("setAlias", Collections.singletonMap("alias", "user-7")));
        assertEquals("user-7", TaobaoRegister.alias);
        assertEquals("user-7", AppDriver.lastHit("ARG1", "bind_alias").get("push_alias"));

        // The alias must survive starting the app again, so it is read back from storage rather
        // than from the earlier run's memory.
        driver.restart();
        assertEquals("user-7", call("alias", null));

        assertEquals("done", call("removeAlias", null));
        assertNull(TaobaoRegister.alias);
        assertEquals("unbind_alias", AppDriver.lastHit("ARG1", "unbind_alias").get("ARG1"));
        // Once removed, the alias is answered as an empty string rather than null.
        assertEquals("", call("alias", null));
        // Methods the plugin does not handle are answered notImplemented.
        assertTrue(AppDriver.replyFromDart("ump_push_plugin", "subscribe", null).notImplemented);
    }
}
