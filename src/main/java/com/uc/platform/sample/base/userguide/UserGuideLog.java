/*
 * Logs guide messages under a single UserGuide tag, wrapping the caller's tag and message as
 * [tag]{message}.
 */
package com.uc.platform.sample.base.userguide;

import com.uc.platform.base.log.PlatformLog;

public final class UserGuideLog {

    public static void info(final String tag, final String message, final Object... args) {
        PlatformLog.i("UserGuide", "[" + tag + "]{" + message + "}", args);
    }
}
