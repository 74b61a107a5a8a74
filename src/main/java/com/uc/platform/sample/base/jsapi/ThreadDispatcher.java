/*
 * Implements the bridge's ThreadRunner with the main thread, Handler and single-thread executor
 * held in BackgroundThreads.
 */
package com.uc.platform.sample.base.jsapi;

import com.uc.base.jssdk.ThreadRunner;

public final class ThreadDispatcher implements ThreadRunner {

    @Override
    public void runOnMainThread(Runnable runnable) {
        boolean isMainThread = BackgroundThreads.mainThread.equals(Thread.currentThread());
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is queued and runs later.
        if (isMainThread) {
            runnable.run();
        } else {
            BackgroundThreads.mainHandler.post(runnable);
        }
    }

    @Override
    public void runInBackground(final Runnable runnable) {
        // All background tasks share one thread, so they run one at a time in submission order. A
        // null runnable is skipped, and a thrown error is swallowed so that later tasks still run.
        BackgroundThreads.singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    try {
                        runnable.run();
                    } catch (Throwable ignored) {
                    }
                }

            }
        });
    }
}
