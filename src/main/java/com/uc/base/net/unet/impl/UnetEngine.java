/*
 * Owns a dedicated "unet-task" HandlerThread started in the constructor. Posted tasks run one at a
 * time on it, and the tasks it runs write the volatile inBackground flag, which any thread may
 * read.
 */
package com.uc.base.net.unet.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The engine's task runner: one worker thread for engine work, plus whether the app is in the
 * background (set by EnterBackgroundTask / EnterForegroundTask on the runner).
 */
public final class UnetEngine {
    public final Handler taskRunner;
    /**
     * Volatile so that a write made on the runner thread is seen by readers on other threads.
     */
    volatile boolean inBackground;

    UnetEngine() {
        HandlerThread thread = new HandlerThread("unet-task");
        thread.start();
        taskRunner = new Handler(thread.getLooper());
    }

    /**
     * Runs task on the runner; on the runner itself it runs at once, so work there (a sync pull) can
     * start a blocking request, whose set-up is posted here too.
     */
    public final void post(Runnable task) {
        // Comparing loopers tells whether the caller is already on the runner thread.
        if (Looper.myLooper() == taskRunner.getLooper()) {
            task.run();
        } else {
            taskRunner.post(task);
        }
    }
}
