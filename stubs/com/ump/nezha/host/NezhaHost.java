/* Stand-in for the Nezha web host (com.ump.nezha.host), outside code that can't be had here: a plain stand-in that
 * holds the host's service and tracks whether the app is visible; it shows no web page. */
package com.ump.nezha.host;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The host: its service (null until {@link #init}) and whether one of the app's activities is in front (resumed).
 */
public final class NezhaHost {

    public volatile UmpNezhaService service;

    public volatile boolean visible;

    private final Set<Activity> resumed = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private NezhaHost() {
    }

    /** Sets up the host's service for application and follows its activities to know when the app is in front. */
    public synchronized void init(Application application) {
        service = new UmpNezhaService();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (resumed) {
                    resumed.add(activity);
                    visible = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                synchronized (resumed) {
                    resumed.remove(activity);
                    visible = !resumed.isEmpty();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static final class Holder {
        public static final NezhaHost INSTANCE = new NezhaHost();
    }
}
