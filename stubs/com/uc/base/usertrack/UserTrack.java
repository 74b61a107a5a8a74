/* Stand-in for the maker's user-track library (com.uc.base.usertrack), which can't be had here: sends named events
 * as UT custom hits through the UT tracker. */
package com.uc.base.usertrack;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public final class UserTrack {
    /** UT event id of a custom event. */
    public static final int EVENT_CUSTOM = 19999;

    private UserTrack() {
    }

    public static final class Holder {
        public static final UserTrack INSTANCE = new UserTrack();
    }

    /** Sends a custom hit named {@code eventName} (ARG1) whose properties are {@code args} (may be null). */
    public void trackEvent(String eventName, Map<String, String> args) {
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTOriginalCustomHitBuilder(null, EVENT_CUSTOM, eventName, null, null, args).build());
    }
}
