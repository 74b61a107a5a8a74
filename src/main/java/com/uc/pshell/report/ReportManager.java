/*
 * Single shared reporter for push-shell events. report logs the event and its params, then
 * forwards both to the user-track holder. Any Throwable is caught and logged, so a tracking
 * failure never reaches the caller.
 */
package com.uc.pshell.report;

import com.uc.base.usertrack.UserTrack;
import com.uc.pshell.PShellLog;

import java.util.HashMap;

/**
 * Sends the push shell's events (token, click, show, alias...) to user tracking.
 */
public final class ReportManager {

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Tracks event with params and notes it in the push log; errors are swallowed.
     */
    public final void report(HashMap<String, String> params, String event) {
        try {
            PShellLog.logInfo("ReportManager", event + " " + params);
            UserTrack.Holder.INSTANCE.trackEvent(event, params);
        } catch (Throwable e) {
            PShellLog.logError("ReportManager", "report " + event + " failed: " + e);
        }
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created once, the first time getInstance
     * touches this class, with no explicit locking.
     */
    static final class Holder {
        static final ReportManager INSTANCE = new ReportManager();
    }
}
