/* Stand-in for Tinker's log (com.tencent.tinker.lib.f), under the names the code calls: Tinker isn't served. */
package com.tencent.tinker.lib.f;

import android.util.Log;

/**
 * Writes Tinker's log lines to the Android log.
 */
public final class a_2 {

    private a_2() {
    }

    /** Logs format, filled with params when there are any, at info level. */
    public static void i(String tag, String format, Object... params) {
        Log.i(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }

    /** Logs format, filled with params when there are any, at error level. */
    public static void e(String tag, String format, Object... params) {
        Log.e(tag, params == null || params.length == 0 ? format : String.format(format, params));
    }
}
