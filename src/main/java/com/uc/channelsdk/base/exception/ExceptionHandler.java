/*
 * Static-only helper that turns an exception into a log line so the SDK's callers keep running.
 */
package com.uc.channelsdk.base.exception;

import com.uc.channelsdk.base.util.Logger;

/**
 * Swallows exceptions the SDK does not let escape, logging them through Logger.
 */
public final class ExceptionHandler {

    private ExceptionHandler() {
    }

    /**
     * Logs the throwable under the "ChannelSDK" tag and returns; never rethrows.
     */
    public static void processSilentException(Throwable e) {
        Logger.e("ChannelSDK", "silent exception", e);
    }
}
