/*
 * Checks the shared player behind MediaPlayer through PlayerRegistry and MediaPlayerHolder.
 * Several MediaPlayer objects passing the same id share one holder, the first is the front client,
 * and releasing the last one drops the holder and its player. Other tests cover caching, Settings
 * option codes, statistics upload, and a blob: URI player fed DemuxerData by hand. Settings gets
 * the application context before each test, and the static cacheEnabled flag is cleared after each
 * test so that an option set in one does not reach the next.
 */
package com.uc.apollo.media.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.uc.apollo.Settings;
import com.uc.apollo.media.MediaPlayer;
import com.uc.apollo.media.base.Statistic;
import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.codec.DemuxerData;
import com.uc.apollo.preload.PreLoader;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared player's rules (client election and release, cache resume, option codes, statistics, MSE seeks), its
 * players running in the media-player service as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerHolderTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        Settings.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // cacheEnabled is static and is switched on through option 3003 in two tests.
        MediaPlayerHolder.cacheEnabled = false;
    }

    @Test
    public void clientsShareTheElementsPlayerAndTheLastToLeaveReleasesIt() throws Exception {
        Uri uri = Uri.fromFile(AppDriver.makeVideo(folder.getRoot(), 1));
        final List<String> heard = new ArrayList<>();
        // Both players pass id 7; the assertions below expect one holder for both.
        MediaPlayer first = new MediaPlayer(7, true);
        MediaPlayer second = new MediaPlayer(7, true) {
            @Override
            public void onBuddyCountHadChanged(int count) {
                heard.add("buddies " + count);
            }

            @Override
            public void onPrepared(int duration, int width, int height) {
                heard.add("prepared " + duration);
            }
        };
        first.setDataSource(uri, null);
        second.setDataSource(uri, null);
        // The first client to set a source with this id is both the registry's client and the
        // holder's front client.
        MediaPlayerHolder holder = PlayerRegistry.getHolder(7);
        assertSame(holder, second.getHolder());
        assertSame(first, PlayerRegistry.getClient(7));
        assertSame(first, holder.getFrontClient());

        second.start();
        AppDriver.await(() -> holder.isPlaying());
        // The one-second clip shows up as 1000 ms in onPrepared of the client that started it. The
        // buffer reads 100 for a whole local file.
        assertTrue(heard.contains("prepared 1000"));
        assertEquals(100, holder.bufferPercent); // the engine has the whole file
        // Releasing the front client hands front to the other one, whose buddy count drops to 0,
        // while playback goes on.
        first.release();
        assertSame(second, holder.getFrontClient());
        assertEquals("buddies 0", heard.get(heard.size() - 1));
        assertTrue(holder.isPlaying());

        // With no client left, the holder leaves the registry and its player reference is cleared.
        second.release();
        assertNull(PlayerRegistry.getHolder(7));
        assertNull(holder.player);
    }

    @Test
    public void aPlayerMadeBeforeTheServiceConnectsPlaysInItOnceItDoes() throws Exception {
        MediaPlayer player = new MediaPlayer(10, true);
        player.setDataSource(Uri.fromFile(AppDriver.makeVideo(folder.getRoot(), 1)), null);
        player.start();
        // bp is held across the connection, so both subtype readings come from the same object.
        Player bp = player.getHolder().player;
        assertEquals(4, bp.getSubType()); // no engine player yet
        AppDriver.await(() -> player.isPlaying());
        assertEquals(5, bp.getSubType());
        assertEquals(1000, player.getDuration());
        player.release();
    }

    @Test
    public void withCachingOnANewPlayerResumesShortlyBeforeWhereTheLastStopped() throws Exception {
        // Option 3003 with "1" turns caching on, and tearDown turns it off again.
        assertTrue(Settings.setOption(3003, "1"));
        Uri uri = Uri.fromFile(AppDriver.makeVideo(folder.getRoot(), 10));
        MediaPlayer player = new MediaPlayer(8, true);
        player.setDataSource(uri, null);
        player.start();
        AppDriver.await(() -> player.isPlaying());
        // About 4.5 s of looper time passes in the ten-second clip before the pause and release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        player.pause();
        player.release();

        // The new player reuses id 8 and the same uri, and is expected to start at 1500 ms, within
        // 50.
        MediaPlayer again = new MediaPlayer(8, true);
        again.setDataSource(uri, null);
        again.start();
        AppDriver.await(() -> again.isPlaying());
        assertEquals(1500, again.getCurrentPosition(), 50);
        again.release();
    }

    @Test
    public void optionCodesReachTheirSettings() {
        // A null value and an unknown code are both refused, while any value for 1002 is accepted.
        assertFalse(Settings.setOption(1001, null));
        assertFalse(Settings.setOption(4242, "1"));
        assertTrue(Settings.setOption(1002, "x"));
        // Only the exact lower-case text counts: "true" turns caching on, while "TRUE" is accepted
        // as a call but turns it off.
        assertTrue(Settings.setOption(3003, "true"));
        assertTrue(MediaPlayerHolder.cacheEnabled);
        assertTrue(Settings.setOption(3003, "TRUE"));
        assertFalse(MediaPlayerHolder.cacheEnabled);
        assertTrue(Settings.setOption(3012, "0"));
        assertFalse(com.uc.apollo.media.base.Config.shouldPausePlayWhenAudioFocusLossTransient());
        // Config keeps this setting statically, so it is set back to 1 for later tests.
        Settings.setOption(3012, "1");
        assertEquals("ap_next_buf=7000&ap_max_buf=15000", Settings.getStringValue("apollo_str"));
        // The provider answers every key, so the string key reads as the integer 42. Setting it to
        // null afterwards keeps it from reaching other tests.
        Settings.setValueProvider(key -> "42");
        assertEquals(42, Settings.getIntValue("apollo_str"));
        Settings.setValueProvider(null);
    }

    @Test
    public void sessionStatisticsReachTheSdksUploader() throws Exception {
        final List<Map<String, String>> uploaded = new ArrayList<>();
        // Each statistics map goes to uploaded::add. The uploader is cleared at the end.
        com.uc.apollo.Statistic.setVideoViewStatistic(uploaded::add);
        MediaPlayer player = new MediaPlayer(9, true);
        player.setDataSource(Uri.fromFile(AppDriver.makeVideo(folder.getRoot(), 1)), null);
        player.start();
        AppDriver.await(() -> player.isPlaying());
        // 1100 ms passes the end of the one-second clip, so the first upload has reason COMPLETE
        // and dom_id equal to the player's id 9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("COMPLETE", uploaded.get(0).get("reason"));
        assertEquals("9", uploaded.get(0).get("dom_id"));
        player.release();
        com.uc.apollo.Statistic.setVideoViewStatistic(null);
    }

    @Test
    public void mseSeekDropsFramesUntilAKeyFrameAndPlaysToTheEnd() {
        final List<String> heard = new ArrayList<>();
        // Idling first lets the service connect before the player is created.
        AppDriver.idle(); // the service connects
        // The blob: uri gives a player whose frames arrive only through onDemuxerData.
        BasePlayer mse = (BasePlayer) PlayerFactory.createPlayer(Uri.parse("blob:x"), 11, false);
        mse.addListener(new PlayerListener.EmptyPlayerListener() {
            @Override
            public void onCompletion(int id) { heard.add("completion"); }

            @Override
            public void onSeekComplete(int id) { heard.add("seek"); }

            @Override
            public void onInfo(int id, int what, int extra) { heard.add("info " + what); }
        });
        DemuxerConfig config = new DemuxerConfig();
        // With a duration of 2000 ms, the DemuxerData times below are in microseconds, so 1600_000
        // is read as 1600 ms.
        config.mDuration = 2000;
        config.mVideoConfig = new DemuxerConfig.VideoConfig();
        config.mVideoConfig.mWidth = 160;
        config.mVideoConfig.mHeight = 120;
        mse.setDemuxerConfig(config);
        mse.prepareAsync();
        // A surface is set before start, and start must succeed.
        mse.setSurface(new android.view.Surface(new android.graphics.SurfaceTexture(1)));
        assertTrue(mse.start());
        // The first frame at time 0, with its second flag set, must raise info 3.
        mse.onDemuxerData(new DemuxerData(false, true, 0, new byte[10]));
        assertTrue(heard.contains("info 3"));

        assertTrue(mse.seekTo(1500));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains("seek"));
        // This frame's second flag is false, so it is dropped and the position stays at the seek
        // target 1500 instead of 1600.
        mse.onDemuxerData(new DemuxerData(false, false, 1600_000, new byte[10]));
        assertEquals(1500, mse.getCurrentPosition());
        // A flagged frame at 2000 ms reaches the configured duration and brings completion.
        mse.onDemuxerData(new DemuxerData(false, true, 2000_000, new byte[10]));
        assertEquals(2000, mse.getCurrentPosition());
        assertTrue(heard.contains("completion"));
        // After reset the position is back at 0.
        assertTrue(mse.reset());
        assertEquals(0, mse.getCurrentPosition());
    }
}
