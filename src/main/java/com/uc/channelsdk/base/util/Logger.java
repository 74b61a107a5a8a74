/*
 * Thin wrappers over the platform log: debug output obeys the feature flag, which is read on every
 * call, while error output, with or without a throwable, is never filtered.
 */
package com.uc.channelsdk.base.util;

import android.util.Log;

import com.uc.channelsdk.base.ShellFeatureConfig;

/**
 * SDK log: debug lines only when ShellFeatureConfig.LOG_ENABLE, errors always.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        if (ShellFeatureConfig.LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
