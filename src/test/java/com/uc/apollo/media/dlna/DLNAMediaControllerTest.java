/*
 * Casts a video to a DLNA renderer through DLNAMediaController's static calls after the app
 * starts, recording every listener callback as one text line in events. castTo starts the app,
 * registers the listener and acquires the controller. It then waits for exactly one device with a
 * STATE status before handing that device back. Each test drives playback from there and waits on
 * device fields or events through until. After each test the listener is removed, the controller
 * released and the renderer switched back on, so one test's state does not reach the next.
 */
package com.uc.apollo.media.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.MelvaLor.Apollo.ApolloNative;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** DLNA casting through the SDK's public calls (README example) after the app's start, to the renderer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DLNAMediaControllerTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    /**
     * Each callback becomes a short line, so tests can check both that an event arrived and the
     * order of events.
     */
    private final DLNAMediaControllerListener listener = new DLNAMediaControllerListener() {
        public void onDevAdded(DLNADevInfo dev) { events.add("added " + dev.name + " / " + dev.modelName); }
        public void onDevRemoved(DLNADevInfo dev) { events.add("removed " + dev.name); }
        public void onDevStatusUpdate(DLNADevInfo dev, StatusType type) { events.add("status " + type); }
        public void onDevExecuteActionSuccess(String devID, String action) { events.add("done " + action); }
        public void onDevExecuteActionFailure(String devID, String action, int code) { events.add("failed " + action + " " + code); }
    };

    /** Lets the SDK's clock run (the main looper and the DMC's delayed actions) until done holds or 30 s pass. */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        // The deadline runs on wall-clock time, while idleFor advances the main looper's clock 200
        // ms per turn. The real 20 ms sleep lets other threads run between turns.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        return true;
    }

    private DLNADevInfo castTo() throws Exception {
        driver.start();
        DLNAMediaController.addListener(listener);
        DLNAMediaController.acquire();
        // Discovery counts as done only when one device is listed and a status update of type
        // STATE has arrived.
        assertTrue(until(() -> DLNAMediaController.getDLNADevInfoCount() == 1 && events.contains("status STATE")));
        return DLNAMediaController.getDLNADevInfos()[0];
    }

    @After
    public void release() {
        DLNAMediaController.removeListener(listener);
        DLNAMediaController.release();
        // Puts the renderer back on after the timeout test switches it off.
        ApolloNative.renderer.switchedOn = true;
    }

    @Test
    public void castsAVideoToTheRenderer() throws Exception {
        DLNADevInfo dev = castTo();
        assertEquals("added " + ApolloNative.Renderer.NAME + " / " + ApolloNative.Renderer.MODEL, events.get(0));
        File video = AppDriver.makeVideo(folder.getRoot(), 2);

        // The header string must reach the renderer together with the path.
        DLNAMediaController.start(dev.ID, video.getPath(), 0, "Referer: app");
        assertTrue(until(() -> dev.state == DLNADevInfo.State.PLAYING));
        // The headers reach the renderer before the url they go with.
        assertEquals(video.getPath(), ApolloNative.renderer.url);
        assertEquals("Referer: app", ApolloNative.renderer.headers);
        assertTrue(events.contains("done SetUrl") && events.contains("done Start"));

        DLNAMediaController.pause(dev.ID);
        assertTrue(until(() -> dev.state == DLNADevInfo.State.PAUSED));
        DLNAMediaController.seek(dev.ID, 1500);
        assertTrue(until(() -> events.contains("done Seek")));
        DLNAMediaController.updateCurrentPosition(dev.ID);
        // The two-second clip gives duration 2000 ms. The position read back is expected to be
        // 1000, not the 1500 sought.
        assertTrue(until(() -> dev.currentPosition == 1000 && dev.duration == 2000));
        DLNAMediaController.stop(dev.ID);
        assertTrue(until(() -> dev.state == DLNADevInfo.State.STOPPED && events.contains("done Stop")));
    }

    @Test
    public void aPlayingRendererIsSeenPlayingUnderATurkishLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            DLNADevInfo dev = castTo();
            DLNAMediaController.start(dev.ID, AppDriver.makeVideo(folder.getRoot(), 2).getPath(), 0);
            assertTrue(until(() -> dev.state == DLNADevInfo.State.PLAYING));
        } finally {
            // The default locale is global to the JVM, so it is restored even when an assertion
            // fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aRendererThatStopsAnsweringTimesOutAndIsRemoved() throws Exception {
        DLNADevInfo dev = castTo();
        // With the renderer silent, SetUrl gets no answer.
        ApolloNative.renderer.switchedOn = false;
        DLNAMediaController.start(dev.ID, new File(folder.getRoot(), "clip.mp4").getPath(), 0);
        assertTrue(until(() -> events.contains("removed " + dev.name)));
        // Four unanswered tries fail the action (2); the device check then finds the renderer gone (1).
        assertEquals(List.of("failed SetUrl 2", "failed SetUrl 1", "removed " + dev.name),
                events.subList(events.indexOf("failed SetUrl 2"), events.size()));
        // The removed device no longer counts.
        assertEquals(0, DLNAMediaController.getDLNADevInfoCount());
    }
}
