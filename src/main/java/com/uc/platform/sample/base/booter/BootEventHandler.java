/*
 * Sends boot events to callbacks and refreshes the tracker's user property when this target starts
 * or changes foreground state. onEvent looks up the callback interface in CallbackRegistry by
 * event name, and any other event name is ignored.
 */
package com.uc.platform.sample.base.booter;

import android.os.Bundle;

import com.uc.platform.core.CallbackRegistry;
import com.uc.platform.framework.module.RouteTarget;
import com.uc.platform.sample.base.splash.SplashCallback;
import com.uc.platform.sample.base.ut.viewtracker.UtTracker;
import com.uc.platform.sample.base.userguide.GuideCompleteCallback;

public class BootEventHandler extends RouteTarget {
    @Override
    public final void onEvent(String event, Bundle data) {
        // Unknown event names fall through with no action, and neither case reads data.
        switch (event) {
            case "user_guide_complete":
                CallbackRegistry.get(GuideCompleteCallback.class).onUserGuideComplete();
                break;
            case "splash_finished":
                CallbackRegistry.get(SplashCallback.class).onSplashFinished();
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // This runs after super.onStart, so the property is added once the base target has done
        // its own start.
        UtTracker.SingletonHolder.INSTANCE.addUserProperty();
    }

    /**
     * The user property is added again on every foreground change, whether isOnForeground is true
     * or false.
     */
    @Override
    public final void onForeground(boolean isOnForeground) {
        super.onForeground(isOnForeground);
        UtTracker tracker = UtTracker.SingletonHolder.INSTANCE;
        tracker.addUserProperty();
    }
}
