/*
 * A process-wide record of which activities are alive and which one was touched last, fed by
 * lifecycle callbacks once attach has run. Framework, AppContextImpl and BaseActivity read the
 * current activity from here. Every router added to routers is told of foreground changes, which
 * are counted from activity start and stop pairs. Changes to the activity map and the
 * current-activity reference are made under the instance lock.
 */
package com.uc.platform.framework.base.registry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.uc.platform.framework.base.app.AppGlobals;
import com.uc.platform.framework.router.Router;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application plus the live activities and the routers of the process. After
 * {@link #attach(Application)} every activity is kept in {@link #activities} from its creation to
 * its destruction, and the routers hear when the app enters or leaves the foreground.
 */
public final class FrameworkRegistry extends AppGlobals {
    /** Live activities, keyed by their identity hash. */
    public final SparseArray<Activity> activities = new SparseArray<>();
    /**
     * Copy-on-write, so notifyForeground can iterate while another thread adds or removes routers.
     */
    public final List<Router> routers = new CopyOnWriteArrayList<>();

    /**
     * A weak reference; the strong one is held in activities until the activity is destroyed.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * The number of activities started but not yet stopped. A change from 0 to 1 means the app
     * entered the foreground, and from 1 to 0 means it went to the background.
     */
    private int startedCount;
    private boolean attached;

    /**
     * Sets the application (and context) and starts tracking activities. A second call only
     * replaces the application.
     */
    public final synchronized void attach(Application application) {
        mApplication = application;
        mContext = application;
        // Prevents registering the callbacks twice, which would track every activity twice and
        // double-count starts.
        if (attached) return;
        attached = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                track(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                track(activity);
                // Uses post-increment, so only the first start, when the count was 0, fires
                // foreground. For example, a second activity starting raises the count from 1 to 2
                // without a notice.
                if (startedCount++ == 0) notifyForeground(true);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                track(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The greater-than-zero check keeps the count from going negative, for example for
                // an activity started before attach and stopped after it.
                if (startedCount > 0 && --startedCount == 0) notifyForeground(false);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // getCurrentActivity and track use the same lock, so readers never see the map and
                // the current activity out of step.
                synchronized (FrameworkRegistry.this) {
                    activities.remove(System.identityHashCode(activity));
                    if (currentActivity.get() == activity) {
                        int size = activities.size();
                        // SparseArray keeps its keys sorted, so valueAt(size - 1) is the live
                        // activity with the largest identity hash. When no activity is left, the
                        // current activity becomes null.
                        currentActivity = new WeakReference<>(size > 0 ? activities.valueAt(size - 1) : null);
                    }
                }
            }
        });
    }

    /** The activity created or resumed last that is not destroyed yet, or null. */
    public final synchronized Activity getCurrentActivity() {
        return currentActivity.get();
    }

    private synchronized void track(Activity activity) {
        // Keyed by identity hash, so the calls from created, started and resumed overwrite one
        // entry instead of adding more.
        activities.put(System.identityHashCode(activity), activity);
        currentActivity = new WeakReference<>(activity);
    }

    private void notifyForeground(boolean foreground) {
        // Each router's onForeground runs inline, inside the lifecycle callback.
        for (Router router : routers) {
            router.onForeground(foreground);
        }
    }

    public static final class Holder {
        public static final FrameworkRegistry INSTANCE = new FrameworkRegistry();
    }
}
