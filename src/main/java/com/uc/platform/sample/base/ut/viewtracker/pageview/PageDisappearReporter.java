/*
 * Holds one shared reporter, created when SingletonHolder is first loaded, that tells the UT
 * default tracker that the page stored in currentPage has disappeared.
 */
package com.uc.platform.sample.base.ut.viewtracker.pageview;

import com.ut.mini.UTAnalytics;

public final class PageDisappearReporter {

    public static final class SingletonHolder {
        public static PageDisappearReporter INSTANCE;

        static {
            INSTANCE = new PageDisappearReporter();
        }
    }

    public PageTrackInfo currentPage;

    public final void reportDisappear() {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(this.currentPage);
    }
}
