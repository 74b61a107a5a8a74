/*
 * Snapshot list of every source's data, replaced as a whole on each refresh.
 */
package com.uc.platform.sample.base.splash.model;

import com.uc.platform.sample.base.splash.source.PrioritizedSource;
import com.uc.platform.sample.base.splash.source.SplashSourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash data of every registered source, rebuilt on refreshSplashData.
 */
public final class SplashDataModel {
    /**
     * Volatile, so a reader on another thread sees either the old list or the complete new one.
     */
    public volatile List<SplashData> splashData = new ArrayList<>();

    public final void refreshSplashData() {
        List<SplashData> fresh = new ArrayList<>();
        // The order is the map's iteration order, not sorted by priority; null data is skipped.
        for (PrioritizedSource source : SplashSourceManager.InstanceHolder.INSTANCE.sources.values()) {
            SplashData data = source.getData();
            if (data != null) {
                fresh.add(data);
            }
        }
        splashData = fresh;
    }
}
