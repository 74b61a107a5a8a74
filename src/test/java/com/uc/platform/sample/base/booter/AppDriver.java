package com.uc.platform.sample.base.booter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part under Robolectric: launches an activity, runs the main looper while boot
 * tasks work on their threads, and starts every activity the app asked for.
 */
public final class AppDriver {
    public final List<Activity> started = new ArrayList<>();
    public final List<String> taskOrder = new ArrayList<>();
    private BootProject project;

    public <A extends Activity> A launch(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller.get());
        if (Booter.bootTask != null) project = Booter.bootTask;
        return controller.get();
    }

    /** Runs the looper until the boot project has ended (Booter is reset) or timeoutMs passes. */
    public void runBoot(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Booter.bootTask == null && Booter.bootListener == null) break;
            if (Booter.bootTask != null && Booter.bootTask != project) project = Booter.bootTask;
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (project != null) {
            synchronized (project.tracker) {
                for (TaskTracker.TaskRecord record : project.tracker.records) taskOrder.add(record.name);
            }
        }
    }

    /** Starts, as Android would, each activity the app has asked for so far. */
    public void startRequested() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                launch(cls, next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
