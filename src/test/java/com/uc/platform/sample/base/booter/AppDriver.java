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
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public final List<String> taskOrder = new ArrayList<>();
    private final List<BootProject> projects = new ArrayList<>();

    public <A extends Activity> A launch(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).create();
        noteProject();
        controller.start().postCreate(null).resume().visible();
        started.add(controller.get());
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the looper until the boot project has ended (Booter is reset) or timeoutMs passes. */
    public void runBoot(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Booter.bootTask == null && Booter.bootListener == null) break;
            noteProject();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (BootProject project : projects) {
            synchronized (project.tracker) {
                for (TaskTracker.TaskRecord record : project.tracker.records) taskOrder.add(record.name);
            }
        }
        projects.clear();
    }

    private void noteProject() {
        if (Booter.bootTask != null && !projects.contains(Booter.bootTask)) projects.add(Booter.bootTask);
    }

    public ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.get(started.indexOf(activity));
    }

    /** Stops and destroys, as Android would, each activity that has finished (or all of them). */
    public void destroy(boolean all) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if ((all || controller.get().isFinishing()) && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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
