/* Stand-in for the UT analytics SDK (com.ut), which can't be had here: entry point to the in-process tracker. */
package com.ut.mini;

public final class UTAnalytics {
    private final UTTracker defaultTracker = new UTTracker();

    private UTAnalytics() {
    }

    private static final class Holder {
        static final UTAnalytics INSTANCE = new UTAnalytics();
    }

    public static UTAnalytics getInstance() {
        return Holder.INSTANCE;
    }

    /** The one tracker of this process. */
    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
