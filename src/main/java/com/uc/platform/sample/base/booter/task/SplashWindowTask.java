/*
 * Asynchronous boot task that dispatches show_splash and finishes only when the splash listener
 * receives onSplashFinished.
 */
package com.uc.platform.sample.base.booter.task;

import com.uc.platform.framework.event.EventDispatcher;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.platform.sample.base.splash.SplashCallback;
import com.uc.platform.sample.base.userguide.UserGuideUtil;
import com.uc.platform.splash.SplashListeners;

public final class SplashWindowTask extends BootTask {
    private SplashCallback splashListener = new SplashCallback() {
        @Override
        public void onSplashFinished() {
            notifyFinished();
        }
    };

    public SplashWindowTask(int taskId) {
        super(taskId, "SplashWindowTask");
        // The listener is registered at construction, before run, so it is already in place when
        // the splash reports it has finished.
        SplashListeners.add(splashListener);
        markAsync();
    }

    @Override
    public void run() {
        EventDispatcher.Holder.INSTANCE.dispatch("show_splash");
    }

    @Override
    public boolean shouldRun() {
        // Skipped when the user guide should show. TaskRegistry also makes the home screen task
        // wait on the user guide task (22).
        return !UserGuideUtil.shouldShowUserGuide();
    }
}
