/*
 * Routes the platform's log calls either to a pluggable PlatformLogImp, passing the format and
 * arguments on unformatted, or, while no implementation is installed, formats them itself and
 * writes to logcat. The implementation lives in a volatile static, so a setLogImp call is seen by
 * logging threads. Each call reads it once into a local, so it cannot change between the null
 * check and the call.
 */
package com.uc.platform.base.log;

import android.util.Log;

/**
 * Log of the platform modules: {@code d/i(tag, format, args)} with String.format arguments.
 * Messages go to the installed {@link PlatformLogImp}, or to android.util.Log while none is set.
 */
public final class PlatformLog {
    /** Receives every message: module (the tag), format and its arguments. */
    public interface PlatformLogImp {
        void v(String module, String tag, Object... objects);

        void i(String module, String tag, Object... objects);

        void w(String module, String tag, Object... objects);

        void d(String module, String tag, Object... objects);

        void e(String module, String tag, Object... objects);

        void printErrStackTrace(String module, Throwable tr, String tag, Object... objects);
    }

    private static volatile PlatformLogImp sImp;

    public static void setLogImp(PlatformLogImp imp) {
        sImp = imp;
    }

    public static void d(String tag, String format, Object... args) {
        PlatformLogImp imp = sImp;
        if (imp != null) {
            imp.d(tag, format, args);
        } else {
            Log.d(tag, format(format, args));
        }
    }

    public static void i(String tag, String format, Object... args) {
        PlatformLogImp imp = sImp;
        if (imp != null) {
            imp.i(tag, format, args);
        } else {
            Log.i(tag, format(format, args));
        }
    }

    /**
     * Without an implementation, the throwable goes to Log.e, so its stack trace is logged with
     * the message.
     */
    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        PlatformLogImp imp = sImp;
        if (imp != null) {
            imp.printErrStackTrace(tag, tr, format, args);
        } else {
            Log.e(tag, format(format, args), tr);
        }
    }

    /** format with args; the format itself when there are none or they do not fit it. */
    private static String format(String format, Object... args) {
        // For example, "a{%d}" with no args gives "a{%d}" as it stands, and a null format gives
        // "null".
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            // A mismatch such as %d with a String throws an IllegalFormatException, which is a
            // RuntimeException, so the raw format is logged instead of the caller crashing.
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
