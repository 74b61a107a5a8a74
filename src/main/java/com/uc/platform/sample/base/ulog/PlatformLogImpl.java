/*
 * Routes each PlatformLog level (verbose, info, warning, debug, error) and the stack-trace print
 * straight to the matching LogInternal call. Module, tag and argument array pass through
 * unchanged, with no filtering or formatting added here.
 */
package com.uc.platform.sample.base.ulog;

import com.uc.platform.base.log.PlatformLog;
import com.uc.sdk.ulog.LogInternal;

public final class PlatformLogImpl implements PlatformLog.PlatformLogImp {
    @Override
    public final void v(String module, String tag, Object... objects) {
        LogInternal.v(module, tag, objects);
    }

    @Override
    public final void i(String module, String tag, Object... objects) {
        LogInternal.i(module, tag, objects);
    }

    @Override
    public final void w(String module, String tag, Object... objects) {
        LogInternal.w(module, tag, objects);
    }

    @Override
    public final void d(String module, String tag, Object... objects) {
        LogInternal.d(module, tag, objects);
    }

    @Override
    public final void e(String module, String tag, Object... objects) {
        LogInternal.e(module, tag, objects);
    }

    @Override
    public final void printErrStackTrace(String module, Throwable tr, String tag, Object... objects) {
        LogInternal.printErrStackTrace(module, tr, tag, objects);
    }
}
