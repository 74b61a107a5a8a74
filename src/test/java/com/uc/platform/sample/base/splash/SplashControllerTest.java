/*
 * Drives a cold start through LauncherActivity with a test splash source, checking the countdown,
 * the skip button, what the boot runs afterwards and which activity opens. A campaign source is
 * registered in the shared SplashSourceManager instance before launch and removed after each test
 * so it does not leak into later tests. The boot is advanced by idling the main looper until the
 * skip button appears, found by its text, and then by driver.runBoot once the splash ends.
 */
package com.uc.platform.sample.base.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uc.platform.framework.event.EventDispatcher;
import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.LauncherActivity;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.splash.model.SplashData;
import com.uc.platform.sample.base.splash.source.PrioritizedSource;
import com.uc.platform.sample.base.splash.source.SplashSourceManager;
import com.uc.platform.sample.main.ui.flutter.FlutterActivity;
import com.uc.platform.splash.SplashListeners;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The splash window of a cold start that is not the first one (the guide was shown before). */
@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    @Before
    public void notFirstStart() {
        // A stored guide version marks this as a repeat start, so the boot is expected to skip
        // UserGuide.
        SharedPrefsUtils.putInt("HAS_SHOWN_USER_GUIDE_VERSION", 0);
    }

    @After
    public void endProcess() {
        // The source manager is a process-wide instance, so the campaign source must be removed or
        // later tests would still see it.
        SplashSourceManager.InstanceHolder.INSTANCE.sources.remove("campaign");
    }

    private static void registerCampaign(final SplashStyle style) {
        SplashSourceManager.InstanceHolder.INSTANCE.registerSource("campaign", new PrioritizedSource() {
            public int getPriority() { return -1; }
            public SplashData getData() {
                SplashData data = new SplashData();
                data.sourceName = "campaign";
                // The window runs from 60 s ago to 60 s ahead, so the source is live when the
                // splash is chosen.
                data.startTime = System.currentTimeMillis() - 60000;
                data.endTime = System.currentTimeMillis() + 60000;
                data.style = style;
                data.type = SplashType.IMAGE;
                data.resPath = "file:///android_asset/splash.jpg";
                // duration is in seconds: the button starts at "跳过 3" and reads "跳过 2" after 1000
                // ms.
                data.duration = 3;
                return data;
            }
        });
    }

    /** Runs the boot until the splash's skip button shows on the launcher (20 s at most). */
    private static TextView bootUntilSplash(Activity launcher) throws InterruptedException {
        // Polls every 5 ms for up to 20 s, running pending boot work with AppDriver.idle each
        // time, and returns null if the button never appears.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            AppDriver.idle();
            TextView skip = skipButton(launcher);
            if (skip != null) return skip;
        }
        return null;
    }

    private static TextView skipButton(Activity launcher) {
        ArrayList<View> found = new ArrayList<>();
        // The button is found by text, which findViewsWithText matches as a substring, because the
        // full text also holds the countdown number.
        launcher.getWindow().getDecorView().findViewsWithText(found, "跳过", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    @Test
    public void fullSplashCountsDownAndSkipEndsItThenHomeOpens() throws Exception {
        registerCampaign(SplashStyle.FULL);
        Activity launcher = driver.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        TextView skip = bootUntilSplash(launcher);
        assertNotNull(skip);
        assertEquals("跳过 3", skip.getText().toString());
        // Advancing the main looper clock by one second ticks the countdown once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("跳过 2", skip.getText().toString());

        // Skipping ends the splash, after which runBoot lets the rest of the boot finish and the
        // button is gone.
        skip.performClick();
        driver.runBoot(20000);
        assertNull(skipButton(launcher));
        // SplashWindowTask ran but UserGuide did not, because of the version stored in
        // notFirstStart.
        assertTrue(driver.taskOrder.contains("SplashWindowTask"));
        assertFalse(driver.taskOrder.contains("UserGuide"));
        driver.startRequested();
        // Once startRequested has run, the second recorded activity start must be FlutterActivity.
        assertEquals(FlutterActivity.class, driver.started.get(1).getClass());
    }

    @Test
    public void countdownEndClosesHalfSplashAndNoSourceInWindowFinishesAtOnce() throws Exception {
        registerCampaign(SplashStyle.HALF);
        Activity launcher = driver.launch(LauncherActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNotNull(bootUntilSplash(launcher));
        // Advancing 4100 ms goes past the 3 s countdown with margin, so the half splash closes
        // without a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        driver.runBoot(20000);
        assertNull(skipButton(launcher));
        assertTrue(driver.taskOrder.contains("HomeScreenTask"));

        // the bundled sources (registered after the boot) are out of their window: closed at once
        SplashSourceManager.InstanceHolder.INSTANCE.sources.remove("campaign");
        final AtomicInteger finished = new AtomicInteger();
        // Counts onSplashFinished calls so that a double finish would show up as 2.
        SplashListeners.add(new SplashCallback() {
            @Override
            public void onSplashFinished() {
                finished.incrementAndGet();
            }
        });
        EventDispatcher.Holder.INSTANCE.dispatch("show_splash");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, finished.get());
        // full is still registered, so the bundled sources are present and the immediate finish
        // came from their time windows, not from their absence.
        assertTrue(SplashSourceManager.InstanceHolder.INSTANCE.sources.containsKey("full"));
    }
}
