/*
 * Route target that, on "show_splash", picks the highest-priority splash that is valid now and
 * shows it in an overlay layer on the current activity's content view. Closing the splash or
 * ending the countdown removes the layer, and close sends "splash_finished" only once per splash.
 * The start and end times go to BootTimestamps.
 */
package com.uc.platform.sample.base.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.framework.route.RouteTarget;
import com.uc.platform.sample.base.booter.launchtrack.BootTimestamps;
import com.uc.platform.sample.base.splash.model.SplashData;
import com.uc.platform.sample.base.splash.source.PrioritizedSource;
import com.uc.platform.sample.base.splash.source.SplashSourceManager;
import com.uc.platform.sample.base.splash.view.overlay.AbstractSplashView;
import com.uc.platform.sample.base.splash.view.overlay.FullSplashView;
import com.uc.platform.sample.base.splash.view.overlay.HalfSplashView;
import com.uc.util.base.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Route target of "show_splash": shows the full or half splash of the best registered source over the current
 * activity, with the skip countdown, and sends "splash_finished" once it closes. Without a source in its time
 * window, or without an activity, it sends "splash_finished" at once.
 */
public class SplashController extends RouteTarget {

    @Override
    public final void handleEvent(String eventName, Bundle params) {
        // Any other event name is ignored.
        if ("show_splash".equals(eventName)) {
            // Views and the countdown need the UI thread; the event may come from a boot worker.
            TaskExecutor.post(2, new Runnable() {
                @Override
                public final void run() {
                    showSplash();
                }
            });
        }
    }

    private static void showSplash() {
        // The time is read once, so every source is checked against the same instant.
        final SplashData data = pickSplashData(System.currentTimeMillis());
        final Activity activity = new AppContextImpl().getCurrentActivity();
        // Both missing cases still send "splash_finished", so whoever waits on it is not left
        // waiting.
        if (data == null || activity == null) {
            // With data but no activity, the log names the source; with no data, it logs none.
            SplashLog.log("SplashController", "no splash, source: %s", data == null ? "none" : data.sourceName);
            new AppContextImpl().send("splash_finished");
            return;
        }
        // android.R.id.content is the activity's content frame; the layer is added last, so it is
        // drawn above the existing children.
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final FrameLayout layer = new FrameLayout(activity);
        // Click and load do nothing; close and countdown end both call close, which absorbs
        // whichever arrives second.
        AbstractSplashView.SplashViewListener listener = new AbstractSplashView.SplashViewListener() {
            @Override
            public void onSplashClick(SplashData clicked) {
            }

            @Override
            public void onClose(SplashData closed) {
                close(content, layer);
            }

            @Override
            public void onLoad(SplashData loaded) {
            }

            @Override
            public void onCountdownFinish(SplashData finished) {
                close(content, layer);
            }
        };
        // Only HALF gets the half view; FULL and a null style both get the full view.
        AbstractSplashView splashView = data.style == SplashStyle.HALF
                ? new HalfSplashView(activity, data, listener) : new FullSplashView(activity, data, listener);
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.attach(layer);
        // The start is stamped after attach and before load; splashEndTime is stamped in close.
        BootTimestamps.splashStartTime = System.currentTimeMillis();
        splashView.load();
    }

    /**
     * Removes the splash once (skip and countdown end may both arrive) and sends "splash_finished".
     */
    private static void close(ViewGroup content, FrameLayout layer) {
        // Example, skip followed by countdown end: the first call removes the layer and sends the
        // event, and the second finds no parent and returns.
        if (layer.getParent() == null) {
            return;
        }
        content.removeView(layer);
        BootTimestamps.splashEndTime = System.currentTimeMillis();
        new AppContextImpl().send("splash_finished");
    }

    /**
     * Returns the data of the first source, in SplashSourceManager's priority order, whose window holds now.
     */
    private static SplashData pickSplashData(long now) {
        SplashSourceManager manager = SplashSourceManager.InstanceHolder.INSTANCE;
        // A copy of the values, so sorting leaves the manager's map untouched.
        List<PrioritizedSource> sources = new ArrayList<>(manager.sources.values());
        Collections.sort(sources, manager.new PriorityComparator());
        for (PrioritizedSource source : sources) {
            SplashData data = source.getData();
            // The window is half-open: with startTime 1000 and endTime 2000, now 1999 matches and
            // 2000 does not. Sources whose data is null are skipped.
            if (data != null && now >= data.startTime && now < data.endTime) {
                return data;
            }
        }
        return null;
    }
}
