/*
 * Single formatting point for splash logging: it wraps the caller's tag and message into one
 * string under a fixed tag.
 */
package com.uc.platform.sample.base.splash;

import com.uc.platform.base.log.PlatformLog;

public final class SplashLog {

    /**
     * Logs under the "Splash" tag as "[tag]{message}" with the format arguments.
     */
    public static void log(final String tag, final String message, final Object... args) {
        PlatformLog.i("Splash", "[" + tag + "]{" + message + "}", args);
    }
}
