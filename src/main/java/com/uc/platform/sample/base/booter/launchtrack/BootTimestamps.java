/*
 * Holds process-wide boot milestones as mutable static fields, each -1 until set;
 * BootPerformanceReporter reads them, and HomeScreenTask writes homeScreenShownTime from
 * System.currentTimeMillis.
 */
package com.uc.platform.sample.base.booter.launchtrack;

import com.uc.platform.sample.base.booter.BootType;

public final class BootTimestamps {
    public static BootType bootType;
    public static long coldStartBegin = -1;
    public static long appCreateTime = -1;
    public static long attachBaseTime = -1;
    public static long coldStartEnd = -1;
    public static long splashStartTime = -1;
    public static long splashEndTime = -1;
    public static long mainActivityCreateTime = -1;
    public static long homeScreenShownTime = -1;
}
