/*
 * Drives UmpCloudShotPlugin over its method channel as the Dart page would, with replyFromDart
 * returning each Reply, and watches its agora_event stream through listen. RtcEngine.remoteUser
 * plays a far-end user in the same channel, so joins, stream messages and leaves can be seen from
 * both sides. Robolectric shadows supply the cameras and the audio manager, so tests can check
 * which camera is open and whether the microphone is muted. The @Before step destroys any engine
 * first, so every test begins with none.
 */
package com.uc.flutter.plugin.ump_cloudshot_plugin;

import static com.uc.platform.sample.base.booter.AppDriver.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;

import com.idlefish.flutterboost.c_2;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.AppDriver.Reply;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.flutter.plugin.common.EventChannel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Cloud shooting as the Dart page drives it on the start's engine, with a far-end user in the same local channel. */
@RunWith(RobolectricTestRunner.class)
public class UmpCloudShotPluginTest {
    private static final String METHOD = "ump_cloudshot_plugin/method";

    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Events from the stream in arrival order; copy-on-write so awaitEvent can scan the list while
     * events are appended.
     */
    private final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();


    private static Reply call(String method, Object arguments) {
        return AppDriver.replyFromDart(METHOD, method, arguments);
    }

    /** The page starts from a destroyed engine, on a device with a front (0) and a back (1) camera. */
    @Before
    public void startApp() throws Exception {
        app.start();
        assertEquals(true, call("destroyEngine", null).value);
        // ShadowCamera ids are 0 for the front camera and 1 for the back one, so
        // getLastOpenedCameraId shows which lens the plugin opened.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.CameraInfo.CAMERA_FACING_BACK}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 0 : 1, info);
        }
    }

    private void listen() {
        // Listening on the event channel of the engine the start created; events produced before
        // this call are kept and replayed, as the last test shows.
        c_2.qi().aER.getDartExecutor().listenFromDart("ump_cloudshot_plugin/agora_event", null, new EventChannel.EventSink() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(Object event) {
                events.add((Map<String, Object>) event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void endOfStream() {
            }
        });
    }

    private Map<String, Object> awaitEvent(String name) throws Exception {
        // Returns the first event with that name, polling until one has arrived.
        return AppDriver.await(() -> {
            for (Map<String, Object> event : events) if (name.equals(event.get("event"))) return event;
            return null;
        });
    }

    @Test
    public void shootJoinsTheChannelExchangesStreamMessagesRecordsAndLeaves() throws Exception {
        // The local renderer's reply holds the textureId that initAgoraRtcEngine is then given.
        Map<?, ?> local = (Map<?, ?>) call("setLocalVideoRenderer", args("width", 360, "height", 640)).value;
        assertEquals(true, call("initAgoraRtcEngine", args("appId", "app", "textureId", local.get("textureId"))).value);
        listen();
        final List<String> farEnd = new CopyOnWriteArrayList<>();
        // farEnd records what the remote side sees: "uid:text" for stream messages and "uid left"
        // for offlines, in order.
        RtcEngine remote = RtcEngine.remoteUser(new IRtcEngineEventHandler() {
            @Override
            public void onStreamMessage(int uid, int streamId, byte[] data) {
                farEnd.add(uid + ":" + new String(data, StandardCharsets.UTF_8));
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                farEnd.add(uid + " left");
            }
        });
        // The remote user joins room as uid 7 before the plugin joins as 5, so the plugin reports
        // onUserJoined for 7.
        remote.joinChannel(null, "room", "", 7);

        assertEquals(true, call("joinChannel", args("channelId", "room", "info", "", "uid", 5)).value);
        assertEquals("room", awaitEvent("onJoinChannelSuccess").get("channel"));
        assertEquals(7, awaitEvent("onUserJoined").get("uid"));
        // Joining opened the front camera, id 0.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        assertEquals(true, call("sendStreamMessage", args("data", "hi")).value);
        // The plugin's stream message reaches the far end tagged with the plugin's uid 5.
        assertEquals("5:hi", AppDriver.await(() -> farEnd.isEmpty() ? null : farEnd.get(0)));
        // In the other direction, the remote user sends "yo" on a new data stream, and the plugin
        // forwards it as an onStreamMessage event with the text in data.
        remote.sendStreamMessage(remote.createDataStream(true, true), "yo".getBytes(StandardCharsets.UTF_8));
        assertEquals("yo", awaitEvent("onStreamMessage").get("data"));
        // A renderer for remote uid 7 also yields a textureId.
        assertNotNull(((Map<?, ?>) call("setRemoteVideoRenderer", args("uid", 7, "width", 360, "height", 640)).value).get("textureId"));

        assertEquals(true, call("muteLocalAudio", args("mute", true)).value);
        // The application context of the started engine gives the shadowed AudioManager that
        // muteLocalAudio changed.
        AudioManager audio = (AudioManager) c_2.qi().aER.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isMicrophoneMute());
        assertEquals(true, call("switchCamera", args("lensFacing", "back")).value);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        File record = new File(c_2.qi().aER.getApplicationContext().getCacheDir(), "shot.nv21");
        // stopRecord answers with the file's path and leaves the file on disk.
        assertEquals(true, call("startRecord", args("filePath", record.getPath())).value);
        assertEquals(record.getPath(), call("stopRecord", null).value);
        assertTrue(record.exists());

        // destroyEngine leaves the channel, which is the far end's second entry, and undoes the
        // microphone mute.
        assertEquals(true, call("destroyEngine", null).value);
        assertEquals("5 left", AppDriver.await(() -> farEnd.size() < 2 ? null : farEnd.get(1)));
        assertFalse(audio.isMicrophoneMute());
        remote.leaveChannel();
    }

    @Test
    public void detachingFromTheEngineLeavesTheChannel() throws Exception {
        assertEquals(true, call("initAgoraRtcEngine", args("appId", "app")).value);
        final List<String> farEnd = new CopyOnWriteArrayList<>();
        RtcEngine remote = RtcEngine.remoteUser(new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                farEnd.add(uid + " left");
            }
        });
        remote.joinChannel(null, "room", "", 7);
        assertEquals(true, call("joinChannel", args("channelId", "room", "uid", 5)).value);
        // Removing the plugin from the engine detaches it; that alone makes uid 5 leave, with no
        // destroyEngine call.
        c_2.qi().aER.getPlugins().remove(UmpCloudShotPlugin.class);
        assertEquals("5 left", AppDriver.await(() -> farEnd.isEmpty() ? null : farEnd.get(0)));
        remote.leaveChannel();
    }

    /** Before initAgoraRtcEngine the engine calls fail, the engine switches are not implemented, the camera is silent. */
    @Test
    public void callsBeforeTheEngineIsMadeAreRefused() {
        // Both engine calls fail with the same message while no engine exists.
        assertEquals("mFlutterState null || mRtcEngine null", call("joinChannel", args("channelId", "room", "uid", 5)).errorMessage);
        assertEquals("mFlutterState null || mRtcEngine null", call("sendStreamMessage", args("data", "hi")).errorMessage);
        // muteLocalAudio is not implemented, and switchCamera gets no answer at all, as answered
        // being false shows.
        assertTrue(call("muteLocalAudio", args("mute", true)).notImplemented);
        assertFalse(call("switchCamera", args("lensFacing", "back")).answered);
        // Without appId the init fails with a null error code and the exception's text as the
        // message.
        Reply noAppId = call("initAgoraRtcEngine", args());
        assertEquals(null, noAppId.errorCode);
        assertEquals("java.lang.Exception: Invalid appId", noAppId.errorMessage);
    }

    @Test
    public void wrongArgumentsGetFalseOrAnError() {
        assertEquals(true, call("initAgoraRtcEngine", args("appId", "app")).value);
        // A mute value that is not a boolean gives false, as does enableLocalVideo with no
        // arguments; the other bad calls give errors naming the missing or wrong argument.
        assertEquals(false, call("muteLocalAudio", args("mute", "yes")).value);
        assertEquals(false, call("enableLocalVideo", args()).value);
        assertEquals("lensFacing must be front or back: side", call("switchCamera", args("lensFacing", "side")).errorMessage);
        assertEquals("not recording", call("stopRecord", null).errorMessage);
        assertEquals("data null", call("sendStreamMessage", args()).errorMessage);
        assertEquals("uid null", call("joinChannel", args("channelId", "room")).errorMessage);
        // textureId 99 names no sink.
        assertEquals("agoraVideoSink null", call("disposeAgoraVideoSink", args("textureId", 99)).errorMessage);
        assertEquals("width null || height null", call("setLocalVideoRenderer", args("width", 1)).errorMessage);
        // leave is not a method of this plugin.
        assertTrue(call("leave", null).notImplemented);
    }

    /** Events that come before Dart listens are kept and arrive in order once it does; destroyEngine ends the stream id. */
    @Test
    public void eventsBeforeListeningAreQueuedAndDestroyEndsTheStream() throws Exception {
        assertEquals(true, call("initAgoraRtcEngine", args("appId", "app")).value);
        // A remote user in the queued channel makes the plugin produce onUserJoined once it joins.
        RtcEngine.remoteUser(new IRtcEngineEventHandler() {
        }).joinChannel(null, "queued", "", 9);
        assertEquals(true, call("joinChannel", args("channelId", "queued", "uid", 6)).value);
        // Twenty rounds of a 10 ms sleep and idle give the join events about 200 ms to be produced
        // while nothing listens.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            AppDriver.idle();
        }
        listen();
        awaitEvent("onUserJoined");
        // Replayed in the order produced: join success first, then the join of uid 9.
        assertEquals("onJoinChannelSuccess", events.get(0).get("event"));
        assertEquals("onUserJoined", events.get(1).get("event"));
        assertEquals(9, events.get(1).get("uid"));
        assertEquals(true, call("destroyEngine", null).value);
        // After destroyEngine the engine calls are refused as before init.
        assertEquals("mFlutterState null || mRtcEngine null", call("sendStreamMessage", args("data", "hi")).errorMessage);
    }
}
