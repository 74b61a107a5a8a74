package com.uc.platform.sample.base.ut.viewtracker.pageview;

import com.ut.mini.UTAnalytics;

public final class PageDisappearReporter {

    public static final class SingletonHolder {
        public static PageDisappearReporter instance;

        static {
            instance = new PageDisappearReporter();
        }
    }

    public PageTrackInfo pageInfo;

    public final void reportDisappear() {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this.pageInfo);
    }
}
