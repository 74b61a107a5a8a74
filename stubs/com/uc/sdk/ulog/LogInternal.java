/* Stand-in for the maker's ulog SDK (com.uc.sdk.ulog), which can't be had here: its log calls go
 * to logcat and to the ulog core's daily file (com.logging.core.LogManager). */
package com.uc.sdk.ulog;

import android.util.Log;

import com.logging.core.LogManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs a message under "module.tag". The objects are a format string and its arguments, or a
 * single object printed as is.
 */
public final class LogInternal {

    private LogInternal() {
    }

    public static void v(String module, String tag, Object... objects) {
        log(Log.VERBOSE, "V", module, tag, format(objects), null);
    }

    public static void d(String module, String tag, Object... objects) {
        log(Log.DEBUG, "D", module, tag, format(objects), null);
    }

    public static void i(String module, String tag, Object... objects) {
        log(Log.INFO, "I", module, tag, format(objects), null);
    }

    public static void w(String module, String tag, Object... objects) {
        log(Log.WARN, "W", module, tag, format(objects), null);
    }

    public static void e(String module, String tag, Object... objects) {
        log(Log.ERROR, "E", module, tag, format(objects), null);
    }

    /**
     * Logs at error level with the throwable's stack trace appended.
     */
    public static void printErrStackTrace(String module, Throwable tr, String tag, Object... objects) {
        log(Log.ERROR, "E", module, tag, format(objects), tr);
    }

    private static void log(int priority, String level, String module, String tag, String msg, Throwable tr) {
        String fullTag = module + "." + tag;
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(priority, fullTag, text);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        LogManager.getInstance().write(time + " " + level + "/" + fullTag + ": " + text);
    }

    private static String format(Object... objects) {
        if (objects == null || objects.length == 0) {
            return "";
        }
        if (objects.length > 1 && objects[0] instanceof String) {
            Object[] args = new Object[objects.length - 1];
            System.arraycopy(objects, 1, args, 0, args.length);
            try {
                return String.format((String) objects[0], args);
            } catch (RuntimeException e) {
                // not a format string: fall through and join
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb.toString();
    }
}
