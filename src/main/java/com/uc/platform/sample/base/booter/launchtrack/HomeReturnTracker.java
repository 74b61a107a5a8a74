/*
 * Detects the app coming back from the background by counting started activities through Android
 * lifecycle callbacks. onActivityStopped marks a pending return when the count drops to zero. The
 * next onActivityStarted then reports a warm home-return start with the activity's referrer,
 * unless that activity matches LauncherActivity. Only the start and stop callbacks carry logic. If
 * the callbacks are registered after an activity has already started, that activity's stop leaves
 * the count one below the real number.
 */
package com.uc.platform.sample.base.booter.launchtrack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uc.platform.sample.LauncherActivity;
import com.uc.platform.sample.StartupReporter;
import com.uc.platform.sample.base.booter.BootType;
import com.uc.util.base.string.StringUtils2;

public final class HomeReturnTracker implements Application.ActivityLifecycleCallbacks {
    private int activityStartCount = 0;
    /**
     * Set when the last started activity stops. The next start clears it whether or not a report
     * was sent, so one trip to the background gives at most one report.
     */
    private boolean returnPending = false;

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        activityStartCount--;
        // no started activity left: the app went to the background
        if (activityStartCount == 0) {
            returnPending = true;
        }
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        activityStartCount++;
        if (activityStartCount > 0) {
            // Skipped when the started activity's local class name equals LauncherActivity's class
            // name, ignoring case.
            if (returnPending && !StringUtils2.equalsIgnoreCase(activity.getLocalClassName(), LauncherActivity.class.getName())) {
                StartupReporter.report(BootType.WARM_NORMAL, "home_ret", LaunchSourceResolver.getReferrer(activity));
            }
            returnPending = false;
        }
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
    }
}
