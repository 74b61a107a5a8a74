/* Stand-in for the efs monitor SDK (com.efs.sdk.base), which can't be had here: its clock. */
package com.efs.sdk.base.core.clock;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** The device's wall-clock time in milliseconds. */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
