/*
 * A Runnable whose run does nothing, for callers that need one.
 */
package com.uc.platform.sample.base.endpoints;

public final class NoOpRunnable implements Runnable {
    /**
     * Running this task has no effect.
     */
    @Override
    public final void run() {
    }
}
