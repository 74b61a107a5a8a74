/*
 * Registers one extra spring config and shows SpringConfiguratorView in an activity. It checks
 * that the sliders write origami-converted tension and friction into the selected config. It also
 * checks that pressing the handle springs the panel from its starting translation to a seventh of
 * it.
 */
package com.uc.apollo.rebound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.apollo.rebound.SpringConfig;
import com.uc.apollo.rebound.SpringConfigRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The spring configurator lists the registered configs, edits one with its sliders and slides on its spring. */
@RunWith(RobolectricTestRunner.class)
public class SpringConfiguratorViewTest {

    @Test
    public void slidersEditTheSelectedConfigAndTheHandleSlidesThePanel() {
        SpringConfig bouncy = SpringConfig.fromOrigami(60, 10);
        SpringConfigRegistry.instance.addSpringConfig(bouncy, "bouncy");
        Activity activity = Robolectric.setupActivity(Activity.class);
        SpringConfiguratorView view = new SpringConfiguratorView(activity, null);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        // One config was registered before bouncy was added, and bouncy is the one selected.
        assertEquals(2, view.configs.size());
        assertSame(bouncy, view.currentConfig);
        view.tensionSeekBar.setProgress(50000);
        // 50000 on the tension bar is expected to stand for origami tension 100: (100 − 30) × 3.62
        // + 194 = 447.4.
        assertEquals((100 - 30) * 3.62 + 194, bouncy.tension, 0.001);
        view.frictionSeekBar.setProgress(20000);
        // 20000 on the friction bar stands for origami friction 10: (10 − 8) × 3 + 25 = 31.
        assertEquals((10 - 8) * 3 + 25, bouncy.friction, 0.001);

        float maxY = view.getTranslationY();
        ViewGroup root = (ViewGroup) view.getChildAt(0);
        View handle = root.getChildAt(root.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // The handle is the root's last child. Three seconds of looper time let the spring settle.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(maxY / 7, view.getTranslationY(), 0.5);
    }
}
