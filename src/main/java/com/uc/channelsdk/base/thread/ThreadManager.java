/*
 * Runs SDK work in one of two places, chosen by queue number: queue 2 posts to the main looper
 * through a lazily made Handler, and any other number goes to one shared cached thread pool.
 */
package com.uc.channelsdk.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs SDK work on its queues: 2 is the main (UI) thread, any other queue a background thread.
 */
public final class ThreadManager {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private static Handler mainHandler;

    private ThreadManager() {
    }

    public static void post(int queue, Runnable runnable) {
        if (queue == 2) {
            // The lock keeps two first callers from each making a Handler; later calls find it
            // already set.
            synchronized (ThreadManager.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(runnable);
        } else {
            BACKGROUND.execute(runnable);
        }
    }
}
