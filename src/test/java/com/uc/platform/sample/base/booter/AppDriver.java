package com.uc.platform.sample.base.booter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.uc.platform.framework.base.registry.FrameworkRegistry;
import com.uc.platform.sample.base.userguide.UserGuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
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

    /**
     * Robolectric keeps static state between tests: resets the boot state and has the framework track this test's
     * application's activities, as in a fresh process.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        Booter.bootTask = null;
        Booter.bootListener = null;
        FrameworkRegistry registry = FrameworkRegistry.Holder.INSTANCE;
        for (String name : new String[]{"attached", "startedCount"}) {
            Field field = FrameworkRegistry.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(registry, field.getType() == boolean.class ? (Object) false : (Object) 0);
        }
        registry.activities.clear();
        registry.attach(RuntimeEnvironment.getApplication());
    }

    public <A extends Activity> A launch(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).create();
        noteProject();
        controller.start().postCreate(null).resume().visible();
        started.add(controller.get());
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the looper until the boot project has ended (Booter is reset) or timeoutMs passes. A user guide the boot
     * opens (first start) is started and its last page tapped, as the user would.
     */
    public void runBoot(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Booter.bootTask == null && Booter.bootListener == null) break;
            noteProject();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && UserGuideActivity.class.getName().equals(next.getComponent().getClassName())) {
                startRequested();
                tapLastGuidePage(started.get(started.size() - 1));
            }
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

    /** Plays the user on the guide: swipes to its last page and taps it. */
    public void tapLastGuidePage(Activity guide) {
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        View decor = guide.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <V extends View> V find(View view, Class<V> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts, as Android would, each activity of the app it has asked for so far. */
    public void startRequested() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue; // a system screen (e.g. the permission dialog), not the app's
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
