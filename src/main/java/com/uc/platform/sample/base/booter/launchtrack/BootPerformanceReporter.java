/*
 * Turns the static boot milestones in BootTimestamps into durations and sends one boot performance
 * stat event. Every duration goes through elapsedBetween, which returns 0 unless both ends are
 * positive, so an unset field (-1) yields 0 and never a large negative span. reportBootProjects
 * puts the cold start span and each task's cost from the TaskTracker records into one string map
 * and sends it through PlatformInnerAPI.
 */
package com.uc.platform.sample.base.booter.launchtrack;

import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.service.stat.StatMapBuilder;
import com.uc.platform.sample.base.booter.TaskTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BootPerformanceReporter {

    /**
     * Sends one boot/performance/projectfinished stat event; project_time is the boot tasks' time
     * (getColdStartDuration). A null or empty list still sends it, with only the two project keys.
     */
    public static void reportBootProjects(String bootType, List<TaskTracker.TaskRecord> taskRecordList) {
        Map<String, String> params = new HashMap<>();
        params.put("project_name", bootType);
        params.put("project_time", String.valueOf(getColdStartDuration()));
        if (taskRecordList != null && !taskRecordList.isEmpty()) {
            for (TaskTracker.TaskRecord record : taskRecordList) {
                // Each record's name becomes a key. A later record with the same name replaces an
                // earlier one, and a task named project_name or project_time would replace that
                // entry.
                params.put(record.name, String.valueOf(record.costTime));
            }
        }
        PlatformInnerAPI.statSdk(
                "boot", "performance", "projectfinished", true,
                StatMapBuilder.newInstance().putAll(params));
    }

    public static long getColdStartDuration() {
        return elapsedBetween(BootTimestamps.coldStartBegin, BootTimestamps.coldStartEnd);
    }

    public static long getSplashDuration() {
        if (isValidTimestamp(BootTimestamps.splashStartTime) && isValidTimestamp(BootTimestamps.splashEndTime)) {
            return elapsedBetween(BootTimestamps.splashStartTime, BootTimestamps.splashEndTime);
        }
        return 0;
    }

    public static long getHomeScreenDuration() {
        long begin;
        // Prefers the splash start as the beginning and uses the main activity creation time only
        // when no splash was recorded. Example: splash at 1000 and home shown at 1800 give 800.
        if (isValidTimestamp(BootTimestamps.splashStartTime)) {
            begin = BootTimestamps.splashStartTime;
        } else if (isValidTimestamp(BootTimestamps.mainActivityCreateTime)) {
            begin = BootTimestamps.mainActivityCreateTime;
        } else {
            return 0;
        }

        if (!isValidTimestamp(BootTimestamps.homeScreenShownTime)) {
            return 0;
        }
        return elapsedBetween(begin, BootTimestamps.homeScreenShownTime);
    }

    /**
     * Example: begin 1000 and end 1500 give 500, while begin -1 gives 0. Nothing compares the two
     * ends, so an end earlier than begin gives a negative result.
     */
    public static long elapsedBetween(long begin, long end) {
        if (!isValidTimestamp(begin) || !isValidTimestamp(end)) {
            return 0;
        }
        return end - begin;
    }

    // -1 marks a timestamp that has not been recorded
    private static boolean isValidTimestamp(long value) {
        // Zero also counts as unset, since only values above 0 pass.
        return value != -1 && value > 0;
    }
}
