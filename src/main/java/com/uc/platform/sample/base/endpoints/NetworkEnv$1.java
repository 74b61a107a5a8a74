package com.uc.platform.sample.base.endpoints;

public final class NetworkEnv$1 implements Runnable {
    /**
     * Running this task has no effect.
     */
    @Override
    public final void run() {
    }
}
