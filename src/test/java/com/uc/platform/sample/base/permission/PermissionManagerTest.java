/*
 * Checks that PermissionManager reads permission state only through a live foreground activity,
 * and that it does not keep a destroyed activity alive.
 */
package com.uc.platform.sample.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;

import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

/** The permission state is read through the activity in front; none in front gives -1. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void stateComesFromALiveActivityAndAFinishedOneIsLetGo() throws Exception {
        PermissionManager manager = PermissionManager.getInstance();
        // No activity exists yet, so the state is -1.
        assertEquals(-1, manager.checkPermissionState(Manifest.permission.CAMERA));

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // With a set-up activity in front, the state comes back as 3 rather than -1.
        assertEquals(3, manager.checkPermissionState(Manifest.permission.CAMERA));
        // A weak reference lets the test see whether anything, the manager included, still holds
        // the activity strongly.
        WeakReference<Activity> closed = new WeakReference<>(screen.get());
        screen.pause().stop().destroy();
        // Dropping the controller removes the test's own strong reference; without this, the
        // activity could never be collected.
        screen = null;
        // Garbage collection is requested up to 20 times, 20 ms apart, because a single System.gc
        // call is not guaranteed to collect.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(closed.get());
        // Once the activity is collected, the manager falls back to -1, the same as when no
        // activity exists.
        assertEquals(-1, manager.checkPermissionState(Manifest.permission.CAMERA));
    }
}
