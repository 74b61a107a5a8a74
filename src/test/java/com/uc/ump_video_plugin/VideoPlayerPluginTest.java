/*
 * Drives the video player plugin through its "flutter.io/videoPlayer" method channel and the
 * per-player event channels on the engine the app's start leaves running. It checks what reaches
 * the Apollo media classes, the window and audio services, and the stats hits. call folds each
 * reply into one comparable value, listen collects the maps sent on an event channel, and find
 * picks the first event with a given name. Playback, completion and the idle unbind of the media
 * service happen on Robolectric's simulated main-looper time, advanced with idleFor.
 */
package com.uc.ump_video_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.WindowManager;

import com.idlefish.flutterboost.c_2;
import com.uc.apollo.base.Config;
import com.uc.apollo.media.service.BPMediaPlayer;
import com.uc.apollo.media.service.BpMediaPlayerService;
import com.uc.platform.sample.base.booter.AppDriver;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The video player plugin on the engine the app's start creates, driven as the Dart side would. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerPluginTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private FlutterEngine engine;

    private Object call(String method, Object... keyValues) {
        AppDriver.Reply reply = AppDriver.replyFromDart("flutter.io/videoPlayer", method, AppDriver.args(keyValues));
        // Yields "no reply" when nothing answered, "error <code>" for an error, "not implemented",
        // or else the value; a success with no value stays null, so assertEquals(null, call(...))
        // means a plain success.
        return !reply.answered ? "no reply" : reply.errorCode != null ? "error " + reply.errorCode
                : reply.notImplemented ? "not implemented" : reply.value;
    }

    private List<Map<String, Object>> listen(String channel) {
        // Events may be added from another thread while find reads, so the list is synchronized.
        final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        // Subscribes through the engine's DartExecutor as the Dart side would; each event is cast
        // to a map, and errors and end of stream are ignored.
        engine.getDartExecutor().listenFromDart(channel, null, new EventChannel.EventSink() {
            public void success(Object event) { events.add((Map<String, Object>) event); }
            public void error(String code, String message, Object details) { }
            public void endOfStream() { }
        });
        return events;
    }

    private static Map<String, Object> find(List<Map<String, Object>> events, String name) {
        // Locks the list itself, the monitor synchronizedList uses, so iteration cannot race an
        // add from the sink.
        synchronized (events) {
            for (Map<String, Object> event : events) if (name.equals(event.get("event"))) return event;
        }
        return null;
    }

    private void start() throws Exception {
        driver.start();
        // listen and the device-control test both use this engine, so start() must run before
        // them.
        engine = c_2.qi().aER;
    }

    @Test
    public void createPlaysTheFileThroughApolloAndReportsItsEvents() throws Exception {
        start();
        File video = AppDriver.makeVideo(folder.getRoot(), 2);
        assertEquals(null, call("init"));
        // An empty uri is refused with the error code empty_uri.
        assertEquals("error empty_uri", call("create", "uri", ""));
        long id = create(video);
        // Both channel names end in the texture id that create returned: one carries video events,
        // the other extended events.
        List<Map<String, Object>> events = listen("flutter.io/videoPlayer/videoEvents" + id);
        List<Map<String, Object>> extend = listen("flutter.io/videoPlayer/extendEvents" + id);

        // Only firstFrame is awaited; the initialized, onStart and bufferingEnd checks after it
        // rely on those events having arrived no later than firstFrame.
        assertNotNull(AppDriver.await(() -> find(events, "firstFrame")));
        Map<String, Object> initialized = find(events, "initialized");
        // The 2-second test video reports a duration of 2000 ms and a size of 160x120.
        assertEquals(2000, initialized.get("duration"));
        assertEquals(160, initialized.get("width"));
        assertEquals(120, initialized.get("height"));
        assertNotNull(find(events, "onStart"));
        assertNotNull(find(events, "bufferingEnd"));

        call("pause", "textureId", id);
        assertNotNull(find(events, "onPause"));
        call("seekTo", "textureId", id, "location", 1500);
        // position answers the seek target as a Long (1500L), while duration arrived as an
        // Integer.
        assertEquals(1500L, call("position", "textureId", id));
        call("play", "textureId", id);
        // From 1500 of 2000 ms, 600 ms of looper time runs past the end, so completed must have
        // been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(find(events, "completed"));

        call("dispose", "textureId", id);
        Map<String, Object> stat = find(extend, "onStat");
        // The stat carries its duration as the string "2000" inside its values map.
        assertEquals("2000", ((Map<?, ?>) stat.get("values")).get("duration"));
        assertNotNull(find(extend, "onDestroy"));
        assertEquals(null, call("releaseExtendChannel", "textureId", id));
        // After dispose the id is no longer known, so play answers with an error.
        assertEquals("error Unknown textureId", call("play", "textureId", id));
    }

    private long create(File video) {
        // create answers a map whose textureId is a Number; longValue accepts either Integer or
        // Long.
        return ((Number) ((Map<?, ?>) call("create", "uri", video.getPath())).get("textureId")).longValue();
    }

    /** Whether the media SDK is bound to the media-player service. */
    private static boolean serviceBound() {
        for (ServiceConnection c : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            // Any bound connection whose class lies under com.uc.apollo counts as the media SDK's
            // bind.
            if (c.getClass().getName().startsWith("com.uc.apollo.")) return true;
        }
        return false;
    }

    @Test
    public void thePlayerRunsInTheMediaServiceWhichGoesWhenIdleAndIsBoundAgainForTheNext() throws Exception {
        start();
        File video = AppDriver.makeVideo(folder.getRoot(), 2);
        long id = create(video);
        List<Map<String, Object>> events = listen("flutter.io/videoPlayer/videoEvents" + id);
        assertNotNull(AppDriver.await(() -> find(events, "firstFrame")));
        // Only one player exists at this point, so it is the first entry of the service's
        // sPlayers.
        BPMediaPlayer player = BpMediaPlayerService.sPlayers.valueAt(0);
        assertEquals(5, player.getSubType()); // the service's native player
        int position = player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The position grows with looper time, which shows the service's player is really playing.
        assertTrue(player.getCurrentPosition() > position);

        call("dispose", "textureId", id);
        // Dispose removes the player, but the service stays bound until idle time passes.
        assertEquals(0, BpMediaPlayerService.sPlayers.size());
        assertTrue(serviceBound());
        // 30 seconds of idle looper time must be enough for the service to be unbound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(serviceBound());

        // A new create binds the service again and must play through to a first frame.
        long next = create(video);
        assertTrue(serviceBound());
        List<Map<String, Object>> nextEvents = listen("flutter.io/videoPlayer/videoEvents" + next);
        assertNotNull(AppDriver.await(() -> find(nextEvents, "firstFrame")));
    }

    @Test
    public void deviceControlsActOnTheActivityTheEngineShowsIn() throws Exception {
        start();
        Activity activity = engine.getActivity();
        assertNotNull(activity);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        assertEquals("", call("setSystemVolume", "percent", 0.5));
        // The volume is set to the truncated value 0.5*max; for example, max 15 gives 7, and
        // getCurrentVolumePercent then reports 7/15, about 0.467 rather than 0.5.
        assertEquals((int) (0.5 * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals((double) (int) (0.5 * max) / max, (Double) call("getCurrentVolumePercent"), 0.001);
        assertEquals("", call("setBrightness", "percent", 0.6));
        // 0.6*255 is 153, so the window brightness reads back as 153/255 within 0.001.
        assertEquals(153 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(153 / 255f, (Double) call("getWinCurrentBrightness"), 0.001);
        assertEquals(true, call("setOrientationLandscape"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("", call("setSystemBar", "show", false));
        // Hiding the bar is seen both through SystemBarHelper and through the window's
        // FLAG_FULLSCREEN; showing it clears the flag again.
        assertTrue(new SystemBarHelper(activity).isFullscreen());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("", call("setSystemBar", "show", true));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // videoCutOut answers null and supportFFmpeg answers false.
        assertEquals(null, call("videoCutOut"));
        assertEquals(false, call("supportFFmpeg"));
    }

    @Test
    public void bootSetsApolloUpAndPreloadsAreReportedAsVideoPreload() throws Exception {
        start();
        // Boot gives Apollo's Config the application context of the last activity.
        assertEquals(driver.last().getApplicationContext(), Config.getContext());
        assertEquals("standin-ffprobe-1", call("getVersion"));
        // The global cache_dir option is the engine's cache dir path.
        assertEquals(engine.getApplicationContext().getCacheDir().getAbsolutePath(),
                com.MelvaLor.Apollo.MediaPlayer.getGlobalOption("rw.global.cache_dir"));
        assertEquals("", call("setApolloPath"));
        // setApolloPath points the native library path at the app's nativeLibraryDir.
        assertEquals(engine.getApplicationContext().getApplicationInfo().nativeLibraryDir, com.uc.apollo.Settings.getApolloSoPath());

        File video = AppDriver.makeVideo(folder.getRoot(), 1);
        // preload answers an empty string at once; its outcome arrives later as a video_preload
        // hit, which is awaited below.
        assertEquals("", call("preload", "videoUri", video.getPath(), "key", "k1", "header", new HashMap<String, String>()));
        Map<String, String> hit = AppDriver.await(() -> AppDriver.lastHit("ARG1", "video_preload"));
        assertEquals("k1", hit.get("key"));
        // A readable 1-second file is reported with result "1" and duration "1000".
        assertEquals("1", hit.get("result"));
        assertEquals("1000", hit.get("duration"));
        assertEquals("", call("removePreload", "key", "k1"));

        assertEquals("", call("preload", "videoUri", new File(folder.getRoot(), "missing.mp4").getPath(), "key", "k2",
                "header", new HashMap<String, String>()));
        assertNotNull(AppDriver.await(() -> "k2".equals(AppDriver.lastHit("ARG1", "video_preload").get("key"))));
        // A missing file is reported with result "0".
        assertEquals("0", AppDriver.lastHit("ARG1", "video_preload").get("result"));
    }
}
