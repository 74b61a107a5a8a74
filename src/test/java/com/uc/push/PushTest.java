/*
 * Drives the whole app through AppDriver and checks the push path end to end: the start registers
 * a 32-character device token, a delivered JSON payload becomes a notification, and tapping it or
 * opening the app with a "body" extra routes the payload's url into a CommonWebContainerFragment.
 * It also checks that bus listeners and dispatch callbacks receive the raw payloads. Evidence
 * comes from three places: the push stats records (read by lastStat and keyed by ev_ac),
 * AppDriver.lastHit records, and the text log under the app's files dir. Stats and listener calls
 * can arrive later than the delivery, so those checks poll with AppDriver.await instead of reading
 * at once.
 */
package com.uc.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Binder;
import android.os.Message;

import com.taobao.agoo.TaobaoRegister;
import com.uc.datawings.DataWings;
import com.uc.platform.sample.ThirdActivity;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.webcontainer.common.CommonWebContainerFragment;
import com.uc.push.bus.BusPushListener;
import com.uc.push.dispatcher.DispatchCallback;
import com.uc.push.dispatcher.PushHandlerService;
import com.uc.push.dispatcher.PushMessenger;
import com.uc.push.export.PushHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Push from the app's start: registration, a data push shown as a notification, its tap, the push log and stats. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Each test starts the app itself through this driver, with start, restart, or launch followed
     * by runBoot.
     */
    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * Robolectric's application, used for the push log's files dir, the list of bound service
     * connections and the listener registration.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The last DataWings record of the push stats with that event, or null. */
    static Map<String, String> lastStat(String event) {
        List<Map<String, String>> records = DataWings.fr("push").getRecords();
        // Walks from the end so the newest matching record wins; a record without ev_ac never
        // matches, since event.equals(null) is false. Example: records [token, push_show m0,
        // push_show m1] with event "push_show" give the m1 record.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (event.equals(records.get(i).get("ev_ac"))) return records.get(i);
        }
        // No match, including an empty record list, gives null, so callers that chain .get on the
        // result fail with a NullPointerException when the stat was never written.
        return null;
    }

    private String log() throws Exception {
        // Reads the whole log again on every call, so each check sees everything written up to
        // that moment; if the file does not exist, readAllBytes throws instead of returning empty
        // text.
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "pushlog/pushlog_main.txt").toPath()));
    }

    @Test
    public void startRegistersTheTokenAndBindsAgooOnlyOnTheFirstRun() throws Exception {
        driver.start();
        String token = PushHelper.config.deviceToken;
        // The token is read from the config after start and must be exactly 32 characters.
        assertEquals(32, token.length());
        // The same token must be in both the push stats record and the report_token hit, so the
        // two reports agree.
        assertEquals(token, lastStat("token").get("token"));
        assertEquals(token, AppDriver.lastHit("ARG1", "report_token").get("token"));
        driver.destroy(true);
        assertTrue(log().contains("PShell.AccsRegister : register success"));
        assertTrue(log().contains("PShell.PushSerivce : bind agoo"));

        // Clearing the flag before the restart lets the final assertFalse show that the second run
        // never bound, rather than reading a value left over from the first run.
        TaobaoRegister.bound = false;
        driver.restart();
        // The restart must reuse the stored token instead of making a new one.
        assertEquals(token, PushHelper.config.deviceToken);
        driver.destroy(true);
        assertTrue(log().contains("PShell.AccsRegister : register success"));
        // The first run wrote "bind agoo" to this same path, so this check needs the log to hold
        // only the second run's lines by now.
        assertFalse(log().contains("bind agoo"));
        assertFalse(TaobaoRegister.bound);
    }

    @Test
    public void dataPushIsShownAsANotificationAndCounted() throws Exception {
        driver.start();
        // deliverPush returns the Notification the payload produced; the payload's title and text
        // become the content title and text.
        Notification shown = driver.deliverPush("{\"msgId\":\"m1\",\"title\":\"Hi\",\"text\":\"New video\",\"data\":{\"k\":\"v\"}}");
        assertEquals("Hi", shadowOf(shown).getContentTitle().toString());
        assertEquals("New video", shadowOf(shown).getContentText().toString());
        // the stat follows the notification on the push thread
        Map<String, String> stat = AppDriver.await(() -> {
            Map<String, String> last = lastStat("push_show");
            // Returning null keeps await polling until a push_show record for m1 exists, so an
            // older push_show record cannot satisfy the check.
            return last != null && "m1".equals(last.get("msgId")) ? last : null;
        });
        assertEquals("m1", stat.get("msgId"));
        assertEquals("accs", stat.get("push_channel"));
        assertEquals("vlog", stat.get("app"));
        // Entries of the payload's data object appear as top-level keys of the stat, here k=v.
        assertEquals("v", stat.get("k"));
        // The hit names the id message_id, while the stat calls it msgId.
        assertEquals("m1", AppDriver.lastHit("ARG1", "show_push").get("message_id"));
    }

    /** Each push is handed to the push service over a bind that is released once the message is handed over. */
    @Test
    public void eachPushReleasesItsBindToThePushService() throws Exception {
        driver.start();
        // The count is taken after start, so binds the app already holds are excluded and only a
        // bind left over from the delivery would change it.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        assertNotNull(driver.deliverPush("{\"msgId\":\"u1\",\"title\":\"U\"}"));
        // Equal counts mean the bind used to hand the push over was released by the time
        // deliverPush returned.
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void tappingThePushNotificationRoutesItsUrlAndCountsTheClick() throws Exception {
        driver.start();
        Notification shown = driver.deliverPush("{\"msgId\":\"m2\",\"title\":\"Web\",\"url\":\"https://example.org/p\"}");
        driver.tap(shown);
        CommonWebContainerFragment web = driver.shown(CommonWebContainerFragment.class);
        assertNotNull(web);
        // The payload's url reaches the fragment unchanged as its "url" argument.
        assertEquals("https://example.org/p", web.getArguments().getString("url"));
        // The click is counted twice, as a push_clk stat and as a click_push hit, and both are
        // keyed by msgId.
        assertEquals("m2", lastStat("push_clk").get("msgId"));
        assertEquals("m2", AppDriver.lastHit("ARG1", "click_push").get("msgId"));
    }

    /** Opens the app as the push service's own notification click does: the message under "body". */
    private void serviceClick(String body) throws Exception {
        // message_source is set to accs, which the later check expects back as the stat's
        // push_channel.
        driver.launch(ThirdActivity.class, new Intent().putExtra("body", body).putExtra("message_source", "accs"));
        driver.runBoot(20000);
        driver.startRequested();
    }

    @Test
    public void aServiceClickIsParsedCountedAndRoutedAndAnUnreadableOneIsDropped() throws Exception {
        // The count is taken before any launch, so the check after the unreadable body shows it
        // added no stat record at all.
        int stats = DataWings.fr("push").getRecords().size();
        serviceClick("not json");
        // A body that is not JSON routes to no web container.
        assertNull(driver.shown(CommonWebContainerFragment.class));
        assertEquals(stats, DataWings.fr("push").getRecords().size());

        serviceClick("{\"msgId\":\"m3\",\"url\":\"https://example.org/s\"}");
        // No start() is called in this test; the service click alone boots the app and routes the
        // url.
        assertEquals("https://example.org/s", driver.shown(CommonWebContainerFragment.class).getArguments().getString("url"));
        assertEquals("accs", lastStat("push_clk").get("push_channel"));
    }

    @Test
    public void busListenersAddedBeforeTheBusBindsGetTheirBusPushes() throws Exception {
        driver.start();
        List<String> video = new ArrayList<>();
        // Registered under the bus name "video"; a payload whose "bus" field names another bus
        // must not reach this listener.
        PushHelper.addPushListener(app, "video", new BusPushListener.Stub() {
            @Override
            public void onPushMessage(String payload) {
                video.add(payload);
            }
        });
        String forVideo = "{\"msgId\":\"b1\",\"bus\":\"video\",\"title\":\"V\"}";
        // The music push is delivered first, so if it leaked to the video listener it would be
        // video.get(0) and the equality below would fail.
        driver.deliverPush("{\"msgId\":\"b0\",\"bus\":\"music\",\"title\":\"M\"}");
        driver.deliverPush(forVideo);
        assertEquals(forVideo, AppDriver.await(() -> video.isEmpty() ? null : video.get(0)));
        // A size of 1 also rules out a second delivery of the video push, though only as of this
        // moment.
        assertEquals(1, video.size());
    }

    @Test
    public void dispatchCallbacksHearTheRegistrationResultAndEachDataPush() throws Exception {
        driver.start();
        // The callback can be called from a thread other than the one await reads on, so the list
        // is synchronized.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // A local Binder that returns itself from asBinder, so it can be handed to
        // registerCallback in process; each message is recorded as its what in hex plus the
        // payload under buildin_key_payload.
        class Heard extends Binder implements DispatchCallback {
            @Override
            public Binder asBinder() {
                return this;
            }

            @Override
            public void onDispatchMessage(Message message) {
                heard.add(Integer.toHexString(message.what) + " " + message.getData().getString("buildin_key_payload"));
            }
        }
        ((PushMessenger) AppDriver.bindService(PushHandlerService.class)).registerCallback(new Heard());
        PushHelper.register(app, null);
        String body = "{\"msgId\":\"d1\",\"title\":\"D\"}";
        driver.deliverPush(body);
        AppDriver.await(() -> heard.size() < 2 ? null : heard);
        // The list must hold exactly the registration message, with the device token as payload,
        // followed by the data push with its body, and nothing else.
        assertEquals(Arrays.asList("f00003 " + PushHelper.config.deviceToken, "f00000 " + body), heard);
    }
}
