/*
 * Static helpers for strings, time formatting, unit conversion and looper setup; none of them keep
 * state.
 */
package com.uc.apollo.util;

import android.content.res.Resources;
import android.os.Looper;

import java.util.Map;

/**
 * Small helpers of the SDK.
 */
public final class ApolloUtil {
    private ApolloUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** "{k=v, ...}", or "null". */
    public static String toString(Map<?, ?> values) {
        // A null map gives "null" rather than throwing.
        return String.valueOf(values);
    }

    /** Makes sure a looper exists on this thread for the handlers the players create. */
    public static void prepare() {
        // Looper.prepare throws on a thread that already has a looper, hence the check.
        if (Looper.myLooper() == null) Looper.prepare();
    }

    /** " [domId]" for log tags. */
    public static String toTagSuffix(int id) {
        return " [" + id + "]";
    }

    /** "m:ss", or "h:mm:ss" when withHours is set and the time reaches an hour. */
    public static String formatTime(int ms, boolean withHours) {
        int s = Math.max(ms, 0) / 1000;
        // Example: 3_725_000 ms gives "1:02:05" with hours and "62:05" without. Minutes are padded
        // to two digits, so 65_000 gives "01:05", and negative input counts as 0.
        if (withHours && s >= 3600) return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and rounds: 10 dp at density 2.75 gives 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Seconds of a "[h:]mm:ss[.fff]" time (UPnP's H:MM:SS), 0 when not a time. */
    public static int parseSeconds(String time) {
        int seconds = 0;
        try {
            // Each part multiplies the total by 60 and adds its whole seconds: "1:02:03.5" gives
            // 3723 and "90" gives 90, with the fraction cut off.
            for (String part : time.split(":")) seconds = seconds * 60 + (int) Double.parseDouble(part);
        } catch (RuntimeException e) {
            // A null or non-numeric input throws inside the loop and yields 0.
            return 0;
        }
        return seconds;
    }
}
