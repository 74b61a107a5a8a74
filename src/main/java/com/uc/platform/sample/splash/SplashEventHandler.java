/*
 * Reacts to the routed "init_after_startup" event by registering two splash providers, a
 * full-screen one and a half-screen one, with the shared SplashSourceManager instance; every other
 * event name is ignored.
 */
package com.uc.platform.sample.splash;

import android.os.Bundle;

import com.uc.platform.framework.route.RouteTarget;
import com.uc.platform.sample.base.splash.SplashStyle;
import com.uc.platform.sample.base.splash.SplashType;
import com.uc.platform.sample.base.splash.model.SplashData;
import com.uc.platform.sample.base.splash.source.PrioritizedSource;
import com.uc.platform.sample.base.splash.source.SplashSourceManager;

public class SplashEventHandler extends RouteTarget {
    @Override
    public final void handleEvent(String eventName, Bundle params) {
        // 65535 is only a no-match marker that falls into the default branch. The first switch
        // narrows by hash code and the equals call confirms the name, since distinct strings can
        // share a hash. eventName must not be null, because hashCode is called on it directly.
        char eventIndex = 65535;
        switch (eventName.hashCode()) {
            case -1050841557:
                if (eventName.equals("init_after_startup")) {
                    eventIndex = 0;
                    break;
                }
                break;
        }
        switch (eventIndex) {
            case 0:
                // Register the bundled splash sources once startup has finished
                SplashSourceManager.InstanceHolder.INSTANCE.registerSource("full", new FullSplashProvider());
                SplashSourceManager.InstanceHolder.INSTANCE.registerSource("half", new HalfSplashProvider());
                return;
            default:
                return;
        }
    }

    /**
     * Priority is 1 here versus 0 for the half provider. Each getData call returns a new
     * SplashData with the same fixed start and end times and asset path as the half provider,
     * differing only in name and style.
     */
    final class FullSplashProvider implements PrioritizedSource {
        FullSplashProvider() {
        }

        @Override
        public final int getPriority() {
            return 1;
        }

        @Override
        public final SplashData getData() {
            SplashData splashData = new SplashData();
            splashData.sourceName = "full";
            splashData.startTime = 1582732800000L;
            splashData.endTime = 1582992000000L;
            splashData.style = SplashStyle.FULL;
            splashData.type = SplashType.IMAGE;
            splashData.resPath = "file:///android_asset/splash.jpg";
            return splashData;
        }
    }

    final class HalfSplashProvider implements PrioritizedSource {
        HalfSplashProvider() {
        }

        @Override
        public final int getPriority() {
            return 0;
        }

        @Override
        public final SplashData getData() {
            SplashData splashData = new SplashData();
            splashData.sourceName = "half";
            splashData.startTime = 1582732800000L;
            splashData.endTime = 1582992000000L;
            splashData.style = SplashStyle.HALF;
            splashData.type = SplashType.IMAGE;
            splashData.resPath = "file:///android_asset/splash.jpg";
            return splashData;
        }
    }
}
