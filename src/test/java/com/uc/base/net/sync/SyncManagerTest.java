/*
 * Runs the app's boot under Robolectric, then drives SyncManager from both ends. As the app, it
 * registers and binds channels. As the push server, it feeds pushes through
 * UpaasManagerInternalJni.deliver and reads back the ack that lands in the static acks list. Meta
 * and pull requests go to a LocalServer whose canned answers each test sets. Dispatched messages
 * collect in received and reported results in receipts. Every test must call startWithChannel
 * first, because it starts the driver and sets manager, which the helpers and asserts use.
 */
package com.uc.base.net.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.mbg.unet.internal.UpaasManagerInternalJni;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;
import com.uc.platform.sample.base.endpoints.AppSyncConfigProvider;
import com.uc.platform.sample.toolbox.DiagnosticsLogger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The uPaaS push channel and sync pull as UPaasInitTask starts them, against a local sync server. */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    /**
     * Filled by the listener passed to registerChannel; copy-on-write so the test can read its
     * size while deliveries add to it.
     */
    private final List<SyncChannel> received = new CopyOnWriteArrayList<>();
    /**
     * Filled only by the onReceipt of the provider the second test installs, one "status:pushId"
     * entry per reported result.
     */
    private final List<String> receipts = new CopyOnWriteArrayList<>();
    /**
     * Set in startWithChannel from the singleton holder once the driver has booted; null before
     * that.
     */
    private SyncManager manager;

    @Before
    public void setUp() {
        // acks is static and outlives a test, so it is emptied here; deliver relies on its size
        // before each push to find that push's ack.
        UpaasManagerInternalJni.acks.clear();
    }

    private void startWithChannel(String channelId) throws Exception {
        driver.start();
        manager = SyncManager.Holder.INSTANCE;
        // The channel is registered only after getStateParam("state") returns 1 and the boot has
        // stored at least one channel in the store.
        AppDriver.await(() -> manager.getStateParam("state") == 1 && manager.channelStore.channels.size() > 0);
        manager.registerChannel(channelId, received::add);
    }

    /**
     * Builds the envelope as the server sends it: pushid, appid and serviceid at top, and a msg
     * object with msg_type, ack and cb_info. data is added only when non-null, which is how the
     * missing-data case (result 4) is made.
     */
    private static String push(String pushId, String appId, String serviceId, int msgType, String data, boolean ack)
            throws Exception {
        JSONObject msg = new JSONObject().put("msg_type", msgType).put("ack", ack).put("cb_info", "cb");
        if (data != null) msg.put("data", data);
        return new JSONObject().put("pushid", pushId).put("appid", appId).put("serviceid", serviceId).put("msg", msg)
                .toString();
    }

    /** Delivers as the push server and returns the ack JSON sent back. */
    private JSONObject deliver(String pushId, String data) throws Exception {
        // Counting acks first lets the wait notice exactly one new ack and take it at index
        // before, which assumes one ack per push, appended in delivery order.
        int before = UpaasManagerInternalJni.acks.size();
        assertTrue(UpaasManagerInternalJni.deliver(pushId, data));
        AppDriver.await(() -> UpaasManagerInternalJni.acks.size() > before);
        String[] ack = UpaasManagerInternalJni.acks.get(before);
        // The ack's first element is the delivered id, not the pushid in the payload, so "a2"
        // below is acked as a2 although its envelope says "a".
        assertEquals(pushId, ack[0]);
        return new JSONObject(ack[1]);
    }

    @Test
    public void boundChannelPullsMetaAndPullSignedAndDispatchesInSequenceOrder() throws Exception {
        // The sync server URL property now points at the local server, whose default answer is
        // "{}".
        LocalServer server = driver.serve(AppSyncConfigProvider.SERVER_URL_PROPERTY, "{}");
        server.answer("/api/meta", 200, "{\"status\":0,\"ret\":{\"queue_ids\":[\"q1\"]}}");
        // The pull answer lists seq 2 before seq 1, so the order checked below proves dispatch
        // sorts by sequence rather than keeping the server's order.
        server.answer("/api/pull", 200, "{\"status\":0,\"ret\":{\"has_more\":false,\"msgs\":["
                + "{\"seq\":\"2\",\"content\":\"second\"},{\"seq\":\"1\",\"content\":\"first\"}]}}");
        startWithChannel("c1");
        // The state change reached the app's StateListener (UpaasStateListener), which logs the connection.
        assertTrue(AppDriver.await(() -> DiagnosticsLogger.Holder.INSTANCE.logEntries.toString().contains("通道连接成功")));

        manager.syncChannel("c1", "u1", "b1", false);
        // The bind makes a meta request, whose answer names queue q1, then a pull of q1; the wait
        // ends when both pulled messages are dispatched.
        AppDriver.await(() -> received.size() == 2);

        // Message content arrives in the userId field of SyncChannel, as these asserts read it;
        // after seq 1 and 2, lastSeq is 2.
        assertEquals("first", received.get(0).userId);
        assertEquals("second", received.get(1).userId);
        assertEquals(2L, received.get(1).lastSeq);
        JSONObject meta = new JSONObject(server.last("/meta").body);
        assertEquals("b1", meta.getString("biz_id"));
        JSONObject pull = new JSONObject(server.last("/pull").body);
        assertEquals("q1", pull.getString("queue_id"));
        assertEquals("u1", pull.getString("user_id"));
        // Nothing was stored for q1 yet, so the first pull asks from seq "0".
        assertEquals("0", pull.getString("seq"));
        // Signed as SyncApi does: sign = the app's signature of "nonce=N&timestamp=T".
        String query = server.last("/pull").query;
        // The query up to "&sign=" is the signed text; 6 is the length of "&sign=", so what
        // follows it is the signature to compare.
        String signed = query.substring(0, query.indexOf("&sign="));
        assertEquals(new AppSyncConfigProvider(RuntimeEnvironment.getApplication()).signRequest(signed),
                query.substring(query.indexOf("&sign=") + 6));

        // A sync command with messages: only those after the stored sequence are dispatched; acked with the new seq.
        String data = "{\"cmd\":0,\"user_id\":\"u1\",\"queue_id\":\"q1\",\"msgs\":[{\"seq\":\"2\",\"content\":\"old\"},"
                + "{\"seq\":\"3\",\"content\":\"third\"}]}";
        // msg_type 1 carries a command. With seq 2 already stored, only seq 3 ("third") is new,
        // and the ack reports 3 as the new stored sequence. The ack flag is false, yet an ack
        // still comes back.
        JSONObject ack = deliver("p1", push("p1", "YOUR_APP_ID", "c1", 1, data, false));
        assertEquals(0, ack.getInt("result"));
        assertEquals("3", ack.getString("seq"));
        AppDriver.await(() -> received.size() == 3);
        assertEquals("third", received.get(2).userId);

        // A pull command pulls its queue from the stored sequence.
        deliver("p2", push("p2", "YOUR_APP_ID", "c1", 1, "{\"cmd\":1,\"user_id\":\"u1\",\"queue_id\":\"q1\"}", true));
        // The pull starts from seq 3, the sequence the previous command stored.
        assertEquals("3", new JSONObject(server.last("/pull").body).getString("seq"));
    }

    @Test
    public void pushResultCodesAreAckedOrReportedAndOnlyGoodPushesDispatched() throws Exception {
        startWithChannel("c1");
        // The provider is swapped after boot so results reported without an ack land in receipts.
        // Its signRequest and getSyncServerUrl return null; these pushes are judged only by their
        // acks and receipts.
        manager.api = new SyncConfigProvider() {
            @Override
            public String signRequest(String source) {
                return null;
            }

            @Override
            public void onVidFetched(String vid) {
            }

            @Override
            public void onReceipt(int status, String pushId, String appId, String channelId, String dsType, String ds) {
                receipts.add(status + ":" + pushId);
            }

            @Override
            public String getSyncServerUrl() {
                return null;
            }
        };

        // msg_type 0 is a plain message: result 0, and its data is dispatched.
        assertEquals(0, deliver("a", push("a", "YOUR_APP_ID", "c1", 0, "hello", true)).getInt("result"));
        AppDriver.await(() -> received.size() == 1);
        assertEquals("hello", received.get(0).userId);
        // The payload reuses pushid "a", giving result 1; "again" is never dispatched, as the
        // final count of one shows.
        assertEquals(1, deliver("a2", push("a", "YOUR_APP_ID", "c1", 0, "again", true)).getInt("result"));
        // An appid other than the app's gives 2.
        assertEquals(2, deliver("b", push("b", "OTHER", "c1", 0, "x", true)).getInt("result"));
        // A serviceid that names no registered channel gives 3.
        assertEquals(3, deliver("c", push("c", "YOUR_APP_ID", "nochannel", 0, "x", true)).getInt("result"));
        // No data gives 4, and the ack still echoes the push's cb_info.
        JSONObject incomplete = deliver("d", push("d", "YOUR_APP_ID", "c1", 0, null, true));
        assertEquals(4, incomplete.getInt("result"));
        assertEquals("cb", incomplete.getString("cb_info"));
        // A sync command on a channel bound to no user is refused as not registered.
        assertEquals(3, deliver("e", push("e", "YOUR_APP_ID", "c1", 1, "{\"cmd\":1}", false)).getInt("result"));

        // Without an ack wanted, the result is reported instead.
        UpaasManagerInternalJni.deliver("f", push("f", "OTHER", "c1", 0, "x", false));
        // This push wants no ack and has a wrong appid, so the wait is on receipts, where it
        // appears as status 2 with pushid f.
        AppDriver.await(() -> receipts.size() == 1);
        assertEquals("2:f", receipts.get(0));
        // idle lets pending work finish, so the count of one shows the later pushes were never
        // dispatched, not merely not dispatched yet.
        AppDriver.idle();
        assertEquals(1, received.size());
    }

    @Test
    public void channelRegisteredAfterABindIsBoundToo() throws Exception {
        startWithChannel("c1");
        // With true, the bind stores user u1 and biz b1 on c1; the wait reads userId from the
        // stored channel.
        manager.syncChannel("c1", "u1", "b1", true);
        List<SyncChannel> second = new CopyOnWriteArrayList<>();
        AppDriver.await(() -> "u1".equals(manager.channelStore.channels.get("c1").userId));
        // c2 is registered after the bind and gets the same biz id without a syncChannel call of
        // its own.
        manager.registerChannel("c2", second::add);
        AppDriver.await(() -> "b1".equals(manager.channelStore.channels.get("c2").bizId));

        String data = "{\"cmd\":0,\"user_id\":\"u1\",\"queue_id\":\"q\",\"msgs\":[{\"seq\":\"1\",\"content\":\"m\"}]}";
        // A sync command on c2 for u1 is accepted (result 0), so c2 is bound to u1 too. Its
        // message goes to c2's listener, not to received.
        assertEquals(0, deliver("g", push("g", "YOUR_APP_ID", "c2", 1, data, true)).getInt("result"));
        AppDriver.await(() -> second.size() == 1);
        assertEquals("m", second.get(0).userId);
    }
}
