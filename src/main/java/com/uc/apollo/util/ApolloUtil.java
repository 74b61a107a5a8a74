package com.uc.apollo.util;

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
        return String.valueOf(values);
    }

    /** Makes sure a looper exists on this thread for the handlers the players create. */
    public static void prepare() {
        if (Looper.myLooper() == null) Looper.prepare();
    }

    /** " [domId]" for log tags. */
    public static String toTagSuffix(int id) {
        return " [" + id + "]";
    }
}
