/*
 * Covers the RMB test page end to end: its device and state labels, a pushed message shown on
 * screen, and a message sent through the push API of a local server. The local server answers
 * every request with a fixed JSON status. Incoming pushes are injected through
 * UpaasManagerInternalJni.deliver, and outgoing requests are read back with server.last.
 */
package com.uc.platform.sample.toolbox.rmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mbg.unet.internal.UpaasManagerInternalJni;
import com.uapp.vlog.R;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;
import com.ut.device.UTDevice;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RMBTestFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void showsStateAndUmpTestMessagesAndSendsThroughThePushApi() throws Exception {
        // The server URL property makes RmbEnvironment send to the local server, which replies
        // with status 0 and msg_id m1.
        LocalServer server = app.serve(RmbEnvironment.SERVER_URL_PROPERTY, "{\"status\":0,\"msg_id\":\"m1\"}");
        app.start();
        // The page reads the state only once, when it is shown, so the test waits for the native
        // state string to reach state 1 before opening it.
        AppDriver.await(() -> UpaasManagerInternalJni.nativeGetStateString().equals("state:1;"));
        RMBTestFragment page = app.open("/toolbox/rmb", null, RMBTestFragment.class);
        String utdid = UTDevice.getUtdid(RuntimeEnvironment.getApplication());
        assertEquals("utdid: " + utdid, text(page, R.id.tv_device_info));
        assertEquals("Upaas State: 1", text(page, R.id.tv_status));

        // The delivered push names serviceid ump_test and msg_type 0, and the page then shows its
        // data field on screen.
        UpaasManagerInternalJni.deliver("p1", "{\"pushid\":\"p1\",\"appid\":\"YOUR_APP_ID\",\"serviceid\":\"ump_test\","
                + "\"msg\":{\"msg_type\":0,\"data\":\"hi there\"}}");
        // Delivery is asynchronous, so the message text is polled until it contains the pushed
        // data and returned only then.
        String received = AppDriver.await(() -> text(page, R.id.tv_message).contains("hi there") ? text(page, R.id.tv_message) : null);
        assertTrue(received, received.startsWith("received rmb message content:\n"));

        ((EditText) page.getView().findViewById(R.id.et_message)).setText("hello");
        app.click(page.getView().findViewById(R.id.bt_send_test_message));
        // The send result replaces the message text. Polling for the prefix skips the earlier
        // received message that is still on screen.
        String result = AppDriver.await(() -> text(page, R.id.tv_message).startsWith("sendRMBMessage result") ? text(page, R.id.tv_message) : null);
        assertEquals("sendRMBMessage result={\"msg_id\":\"m1\",\"status\":0}", result);
        LocalServer.Request sent = server.last("/api/v2/push");
        // The query carries the channel and biz ids taken from the pushed message's serviceid and
        // appid, and the body sends the typed text to this device's utdid.
        assertTrue(sent.query, sent.query.contains("channel_id=ump_test&biz_id=YOUR_APP_ID"));
        JSONObject body = new JSONObject(sent.body);
        assertEquals("hello", body.getJSONObject("msg").getString("content"));
        assertEquals(utdid, body.getJSONObject("to").getJSONArray("user_id").getString(0));
    }

    private static String text(RMBTestFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
