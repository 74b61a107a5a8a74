/*
 * Static helpers backed by a cached thread pool for background work and a main-looper Handler,
 * both created when the class loads.
 */
package com.uc.platform.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background thread or on the UI thread.
 */
public final class ThreadUtils {
    /**
     * A cached pool reuses idle threads and starts a new one when none is free, so tasks never
     * queue behind one another.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    /** Runs runnable at once on the UI thread, otherwise posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
