/*
 * Executor that sends every task to one lazily created HandlerThread, so tasks run one at a time
 * in the order they were posted.
 */
package com.uc.base.net.unet.impl;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * Runs tasks one after another on its own HandlerThread, started on first use.
 */
public final class HandlerExecutor implements Executor {
    private final String threadName;
    Handler mHandler;

    public HandlerExecutor(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Synchronized so that two concurrent first calls cannot each start a thread.
     */
    final synchronized void ensureHandler() {
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread(threadName);
            thread.start();
            mHandler = new Handler(thread.getLooper());
        }
    }

    @Override
    public final void execute(Runnable task) {
        ensureHandler();
        mHandler.post(task);
    }
}
