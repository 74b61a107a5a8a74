package com.uc.base.net.unet.impl;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The engine's task runner: one worker thread for engine work, plus whether the app is in the
 * background (set by UnetEngine$1 / UnetEngine$2 on the runner).
 */
public final class UnetEngine {
    public final Handler taskRunner;
    volatile boolean inBackground;

    UnetEngine() {
        HandlerThread thread = new HandlerThread("unet-task");
        thread.start();
        taskRunner = new Handler(thread.getLooper());
    }

    public final void post(Runnable task) {
        taskRunner.post(task);
    }
}
