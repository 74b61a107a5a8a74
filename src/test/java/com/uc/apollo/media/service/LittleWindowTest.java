/*
 * Drives the little-window toolbar with synthetic touches while a ten-second clip plays on the
 * page's player. show attaches that player and notifies it, a tap shows the running time, and a
 * double tap toggles playback. A drag moves windowRect, and the corner hotspot closes the window
 * without stopping the player. Touches go straight to onTouchEvent with chosen event times, and
 * the main looper is idled after each one so posted work runs in order.
 */
package com.uc.apollo.media.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.uc.apollo.media.MediaPlayer;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The little window after the app's start: it shows a playing element, its toolbar's taps and drags act. */
@RunWith(RobolectricTestRunner.class)
public class LittleWindowTest {
    @Rule
    public final AppDriver driver = new AppDriver();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static void touch(View view, int action, long time, float x, float y) {
        // Each touch carries its own event time, so the tests control the gaps between taps. The
        // event is recycled once it has been delivered.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarDrivesTheElementsPlayerAndMovesTheWindow() throws Exception {
        driver.start();
        final List<Boolean> attached = new ArrayList<>();
        // Records every attach or detach flag the window reports to the page's player.
        final MediaPlayer page = new MediaPlayer(20, true) {
            @Override
            public void onHadAttachedToLittleWindow(boolean value) {
                attached.add(value);
            }
        };
        page.setDataSource(Uri.fromFile(AppDriver.makeVideo(folder.getRoot(), 10)), null);
        page.start();
        AppDriver.await(() -> page.isPlaying());

        assertTrue(LittleWindowLayout.show(20));
        LittleWindowToolbarImpl toolbar = LittleWindowLayout.current.toolbar;
        assertEquals(Boolean.TRUE, attached.get(0));
        // Measuring and laying out at 400 by 225 gives the touch points real places in the
        // toolbar: the centre (200, 112) and the corner (5, 5).
        toolbar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(225, View.MeasureSpec.EXACTLY));
        toolbar.layout(0, 0, 400, 225);

        // a tap shows the controls: the video's time goes on
        touch(toolbar, MotionEvent.ACTION_DOWN, 9000, 200, 112);
        touch(toolbar, MotionEvent.ACTION_UP, 9050, 200, 112);
        TextView time = AppDriver.find(toolbar, TextView.class);
        // After 1.2 s of looper time, the time shown must be between 1 and 9 seconds of the 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:0[1-9]/00:10"));

        // double tap: pause
        touch(toolbar, MotionEvent.ACTION_DOWN, 10000, 200, 112);
        touch(toolbar, MotionEvent.ACTION_UP, 10050, 200, 112);
        touch(toolbar, MotionEvent.ACTION_DOWN, 10100, 200, 112);
        touch(toolbar, MotionEvent.ACTION_UP, 10150, 200, 112);
        assertFalse(page.isPlaying());

        // a new source resets the toolbar; taps still reach the player
        toolbar.reset();
        touch(toolbar, MotionEvent.ACTION_DOWN, 11000, 200, 112);
        touch(toolbar, MotionEvent.ACTION_UP, 11050, 200, 112);
        touch(toolbar, MotionEvent.ACTION_DOWN, 11100, 200, 112);
        touch(toolbar, MotionEvent.ACTION_UP, 11150, 200, 112);
        assertTrue(page.isPlaying());

        // drag: the window follows
        int x = LittleWindowLayout.windowRect.x, y = LittleWindowLayout.windowRect.y;
        touch(toolbar, MotionEvent.ACTION_DOWN, 13000, 200, 112);
        touch(toolbar, MotionEvent.ACTION_MOVE, 13300, 150, 72);
        touch(toolbar, MotionEvent.ACTION_UP, 13600, 150, 72);
        assertEquals(x - 50, LittleWindowLayout.windowRect.x);
        assertEquals(y - 40, LittleWindowLayout.windowRect.y);

        // close hotspot: the window goes, the element keeps playing
        touch(toolbar, MotionEvent.ACTION_DOWN, 15000, 5, 5);
        touch(toolbar, MotionEvent.ACTION_UP, 15050, 5, 5);
        assertNull(LittleWindowLayout.current);
        assertEquals(Boolean.FALSE, attached.get(attached.size() - 1));
        assertTrue(page.isPlaying());
        page.release();
    }
}
