/*
 * Thin wrappers over android.util.Log at info and error level. They pass the tag and message
 * through unchanged, with an optional throwable whose stack trace is logged.
 */
package com.uc.share.sdk.base;

import android.util.Log;

/**
 * Share module log.
 */
public final class ShareLog {

    private ShareLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
